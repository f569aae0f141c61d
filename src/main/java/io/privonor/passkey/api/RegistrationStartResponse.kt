package io.privonor.passkey.api

import io.privonor.joshi.Json
import io.privonor.joshi.JsonClass

/**
 * What registration start answers: the WebAuthn creation options, the session to finish in and the
 * Rewards Connect user the passkey is made for.
 */
@JsonClass
data class RegistrationStartResponse(
    @Json(name = "Options") val registrationOptions: RegistrationOptions,
    @Json(name = "SessionUUID") val sessionId: String,
    @Json(name = "RewardsConnectUUID") val rewardsConnectId: String,
) {
    @JsonClass
    data class RegistrationOptions(@Json(name = "publicKey") val options: RequestOptions)
}
