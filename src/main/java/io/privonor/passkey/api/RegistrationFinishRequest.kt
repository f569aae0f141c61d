package io.privonor.passkey.api

import io.privonor.joshi.Json
import io.privonor.joshi.JsonClass
import io.privonor.utils.joshi.RawJson

/**
 * Registration finish body; only UserUUID may be null, and the rest are required.
 */
@JsonClass
data class RegistrationFinishRequest(
    @Json(name = "RewardsConnectUUID") val rewardsConnectId: String,
    @Json(name = "SessionUUID") val sessionId: String,
    @Json(name = "WebauthnRequest") val registrationResponseJson: RawJson,
    @Json(name = "UserUUID") val userId: String?,
)
