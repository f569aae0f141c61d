/*
 * Holds the session id, an optional advertiser user id and the RawJson WebAuthn payload sent when
 * finishing a login.
 */
package io.privonor.passkey.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.privonor.utils.moshi.RawJson

@JsonClass(generateAdapter = true)
data class LoginFinishRequest(
    @Json(name = "SessionUUID") val sessionId: String,
    @Json(name = "AdvertiserUserUUID") val advertiserUserId: String?,
    @Json(name = "WebauthnRequest") val loginResponseJson: RawJson,
)
