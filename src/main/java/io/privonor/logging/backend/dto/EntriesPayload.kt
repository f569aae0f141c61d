/*
 * Wraps a list of log entries as the JSON object {"Entries": [...]}.
 */
package io.privonor.logging.backend.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class EntriesPayload(
    @Json(name = "Entries")
    val entries: List<Entry>
)
