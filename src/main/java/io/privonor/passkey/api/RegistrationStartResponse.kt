package io.privonor.passkey.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * What registration start answers: the WebAuthn creation options, the session to finish in and the
 * Rewards Connect user the passkey is made for.
 */
@JsonClass(generateAdapter = true)
data class RegistrationStartResponse(
    @Json(name = "Options") val registrationOptions: RegistrationOptions,
    @Json(name = "SessionUUID") val sessionId: String,
    @Json(name = "RewardsConnectUUID") val rewardsConnectId: String,
) {
    @JsonClass(generateAdapter = true)
    data class RegistrationOptions(@Json(name = "publicKey") val options: RequestOptions)
}
