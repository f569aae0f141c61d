package io.privonor.passkey.api

import io.privonor.joshi.Json
import io.privonor.joshi.JsonClass

/**
 * Both fields are optional, so an absent key or a null never fails parsing.
 */
@JsonClass
data class LoginFinishResponse(
    val message: String?,
    @Json(name = "RewardsConnectUUID") val rewardsConnectId: String?,
)
