package io.privonor.passkey.api

import io.privonor.joshi.Json
import io.privonor.joshi.JsonClass
import io.privonor.utils.joshi.RawJson

/**
 * Finish-login body; only the advertiser user ID may be absent.
 */
@JsonClass
data class LoginFinishRequest(
    @Json(name = "SessionUUID") val sessionId: String,
    @Json(name = "AdvertiserUserUUID") val advertiserUserId: String?,
    @Json(name = "WebauthnRequest") val loginResponseJson: RawJson,
)
