/*
 * Holds string key-value pairs for a log entry. Each constructor creates its own HashMap, so a
 * copy from another LogFields or from a map never shares storage with its source.
 */
package io.privonor.core.net

class LogFields {
    val fields: HashMap<String, String>

    constructor() {
        fields = HashMap()
    }

    constructor(loggerFields: LogFields) {
        fields = HashMap()
        fields.putAll(loggerFields.fields)
    }

    constructor(newFields: HashMap<String, *>) {
        fields = HashMap()
        for (field in newFields) {
            addField(field.key, field.value)
        }
    }

    fun addField(key: String, value: Any?): LogFields {
        if (!key.isNullOrEmpty()) {
            // Values are stored as strings, and a null value becomes the text "null". Empty keys
            // are skipped, and a repeated key overwrites the earlier value.
            fields[key] = value.toString()
        }

        // Returning this lets calls be chained, for example addField("a", 1).addField("b", 2).
        return this
    }
}
