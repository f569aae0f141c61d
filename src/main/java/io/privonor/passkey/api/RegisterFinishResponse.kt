/*
 * Holds the required message returned when a registration finishes.
 */
package io.privonor.passkey.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterFinishResponse(
    val message: String,
)
