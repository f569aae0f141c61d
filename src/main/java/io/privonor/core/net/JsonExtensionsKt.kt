/*
 * Reads a JSON number as a Float and returns null when the key is missing or its value cannot be
 * read as a double.
 */
package io.privonor.core.net

import org.json.JSONObject

fun JSONObject.getFloatOrNull(key: String): Float? {
    return try {
        getDouble(key).toFloat()
    } catch (e: Exception) {
        null
    }
}
