package io.privonor.passkey

import io.privonor.joshi.Json
import io.privonor.joshi.JsonClass

/** The user's Rewards Connect passkey, stored under "rcp". */
@JsonClass
data class PasskeyData(@Json(name = "uuid") val uuid: String)
