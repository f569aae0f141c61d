package io.privonor.passkey.api

import io.privonor.joshi.Json
import io.privonor.joshi.JsonClass

/**
 * Both the options and the session ID are required when parsing.
 */
@JsonClass
data class LoginStartResponse(
    @Json(name = "Options") val options: RequestOptions,
    @Json(name = "SessionUUID") val sessionId: String,
)
