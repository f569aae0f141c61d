package io.privonor.passkey.api

import io.privonor.joshi.JsonClass

/**
 * The message is required; parsing fails if it is absent or null.
 */
@JsonClass
data class RegisterFinishResponse(
    val message: String,
)
