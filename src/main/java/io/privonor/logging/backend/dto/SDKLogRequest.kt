package io.privonor.logging.backend.dto

import io.privonor.joshi.Json
import io.privonor.joshi.JsonClass

/**
 * Request to post logs to the backend
 *
 * @param algorithm Value sent as "Algorithm"
 * @param logs Log data sent as "Data"
 */
@JsonClass
internal data class SDKLogRequest(
    @Json(name = "Algorithm") val algorithm: String,
    @Json(name = "Data") val logs: String,
)
