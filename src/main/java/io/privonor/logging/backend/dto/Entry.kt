/*
 * Describes one log record in the JSON payload, with every field held as a string and only
 * StackTrace nullable.
 */
package io.privonor.logging.backend.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Entry(
    @Json(name = "Timestamp")
    val timestamp: String,

    @Json(name = "Level")
    val level: String,

    @Json(name = "SDKService")
    val sdkService: String,

    @Json(name = "Message")
    val message: String,

    @Json(name = "File")
    val file: String,

    @Json(name = "Line")
    val line: String,

    @Json(name = "StackTrace")
    val stackTrace: String?,
) {
    /**
     * Folds all seven fields with multiplier 31, and a null stackTrace adds 0. Entries that are
     * equal under the data-class equals therefore hash alike. Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = timestamp.hashCode()

        result = result * 31 + level.hashCode()

        result = result * 31 + sdkService.hashCode()

        result = result * 31 + message.hashCode()
        result = result * 31 + file.hashCode()
        result = result * 31 + line.hashCode()

        result = result * 31 + (stackTrace?.hashCode() ?: 0)

        return result
    }
}
