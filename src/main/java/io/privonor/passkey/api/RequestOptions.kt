package io.privonor.passkey.api

import com.squareup.moshi.JsonClass

/** The WebAuthn options the passkey service sends, kept as their JSON text for the credential flow. */
@JsonClass(generateAdapter = true)
class RequestOptions(val json: String)
