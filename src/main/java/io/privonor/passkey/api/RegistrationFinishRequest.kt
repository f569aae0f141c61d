/*
 * Holds the required RewardsConnectUUID, the session id and the RawJson WebAuthn payload, plus an
 * optional user id, sent to finish a registration.
 */
package io.privonor.passkey.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.privonor.utils.moshi.RawJson

@JsonClass(generateAdapter = true)
data class RegistrationFinishRequest(
    @Json(name = "RewardsConnectUUID") val rewardsConnectId: String,
    @Json(name = "SessionUUID") val sessionId: String,
    @Json(name = "WebauthnRequest") val registrationResponseJson: RawJson,
    @Json(name = "UserUUID") val userId: String?,
)
