package io.privonor.passkey

/** A failed passkey login or registration step; the cause tells which. */
class PasskeyException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
