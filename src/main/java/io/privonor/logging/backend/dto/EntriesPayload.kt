package io.privonor.logging.backend.dto

import io.privonor.joshi.Json
import io.privonor.joshi.JsonClass

/**
 * This serialises as an object with the single key Entries.
 */
@JsonClass
internal data class EntriesPayload(
    @Json(name = "Entries")
    val entries: List<Entry>
)
