package io.privonor.passkey.api

import io.privonor.joshi.JsonClass

/** The WebAuthn options the passkey service sends, kept as their JSON text for the credential flow. */
@JsonClass
class RequestOptions(val json: String)
