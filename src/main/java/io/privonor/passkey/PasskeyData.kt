package io.privonor.passkey

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The user's Rewards Connect passkey, stored under "rcp". */
@JsonClass(generateAdapter = true)
data class PasskeyData(@Json(name = "uuid") val uuid: String)
