/*
 * Wraps any Exception as the cause of a PasskeyException and hands it to the gated error handler.
 */
package io.privonor.foundation

import io.privonor.passkey.PasskeyException

internal class PasskeyErrorMapper(val onError: GatedPasskeyErrorHandler) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        onError(PasskeyException(cause = e))
    }
}
