/*
 * Holds the required RequestOptions and session id returned when a login starts.
 */
package io.privonor.passkey.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginStartResponse(
    @Json(name = "Options") val options: RequestOptions,
    @Json(name = "SessionUUID") val sessionId: String,
)
