/*
 * Holds a single string-building helper.
 */
package io.privonor.foundation

internal object StringUtils {
    fun appendWithCapacity(string: String?, capacity: Int, labelString: String): String {
        // Copies the string through a builder presized to capacity. A null string yields the text
        // "null", and a negative capacity throws.
        return StringBuilder(/* capacity = */ capacity).append(string).toString()
    }
}
