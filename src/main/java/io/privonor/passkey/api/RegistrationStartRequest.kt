package io.privonor.passkey.api

import io.privonor.joshi.Json
import io.privonor.joshi.JsonClass

/** Start-registration body; every field may be null. */
@JsonClass
data class RegistrationStartRequest(
    @Json(name = "SDKAppName") val sdkAppName: String?,
    @Json(name = "UserUUID") val userId: String?,
    @Json(name = "AdvertiserUserUUID") val advertiserUserId: String?,
)
