package io.privonor.passkey.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Start-registration body; every field may be null. */
@JsonClass(generateAdapter = true)
data class RegistrationStartRequest(
    @Json(name = "SDKAppName") val sdkAppName: String?,
    @Json(name = "UserUUID") val userId: String?,
    @Json(name = "AdvertiserUserUUID") val advertiserUserId: String?,
)
