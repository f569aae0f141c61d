/*
 * Looks up display strings by key in a replaceable map, using the key's default when no entry is
 * present.
 */
package io.privonor.localization

class Localization {
    private var content: Map<String, String> = emptyMap()

    fun updateContent(content: Map<String, String>) {
        this.content = content
    }

    fun localizedStringFor(key: LocalizationKey): String {
        return content[key.key] ?: key.defaultValue
    }
}
