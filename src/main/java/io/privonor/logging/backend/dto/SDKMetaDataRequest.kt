package io.privonor.logging.backend.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Payload describing metadata of the SDK being posted to the backend
 *
 * @property sdkHash SDKHash
 * @property wrapper Wrapper
 * @property sdkVersion SDKVersion
 * @property osVersion OSVersion
 * @property platform Platform
 * @property appID AppID
 * @property deviceModel DeviceModel
 * @property userUUID UserUUID
 * @property externalUserUUID ExternalUserUUID
 * @property rewardsConnectUUID RewardsConnectUUID
 * @property deviceID DeviceID
 */
@JsonClass(generateAdapter = true)
internal data class SDKMetaDataRequest(
    @Json(name = "SDKHash") val sdkHash: String,
    @Json(name = "Wrapper") val wrapper: String,
    @Json(name = "SDKVersion") val sdkVersion: String,
    @Json(name = "OSVersion") val osVersion: String,
    @Json(name = "Platform") val platform: String,
    @Json(name = "AppID") val appID: String,
    @Json(name = "DeviceModel") val deviceModel: String,
    @Json(name = "UserUUID") val userUUID: String?,
    @Json(name = "ExternalUserUUID") val externalUserUUID: String?,
    @Json(name = "RewardsConnectUUID") val rewardsConnectUUID: String?,
    @Json(name = "DeviceID") val deviceID: String?,
)
