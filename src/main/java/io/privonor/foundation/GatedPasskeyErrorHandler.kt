/*
 * Forwards a PasskeyException to the wrapped callback only if the CredentialTimeoutGuard reports
 * open when the error arrives; otherwise the error is dropped.
 */
package io.privonor.foundation

import io.privonor.passkey.PasskeyException

internal class GatedPasskeyErrorHandler(
    val gate: CredentialTimeoutGuard,
    val callback: (PasskeyException) -> Unit
): (PasskeyException) -> Unit {
    override fun invoke(exception: PasskeyException) {
        if(gate.isOpen()) {
            callback(exception)
        }
    }
}
