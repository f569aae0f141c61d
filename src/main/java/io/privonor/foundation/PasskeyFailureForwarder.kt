/*
 * Wraps the Exception as a PasskeyException cause and sends it to the gated handler, which may
 * drop it.
 */
package io.privonor.foundation

import io.privonor.passkey.PasskeyException

internal class PasskeyFailureForwarder(val onError: GatedPasskeyErrorHandler) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        val ex = PasskeyException(cause = e)
        onError(ex)
    }
}
