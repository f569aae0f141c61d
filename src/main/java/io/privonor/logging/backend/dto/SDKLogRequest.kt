package io.privonor.logging.backend.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Request to post logs to the backend
 *
 * @param algorithm Value sent as "Algorithm"
 * @param logs Log data sent as "Data"
 */
@JsonClass(generateAdapter = true)
internal data class SDKLogRequest(
    @Json(name = "Algorithm") val algorithm: String,
    @Json(name = "Data") val logs: String,
)
