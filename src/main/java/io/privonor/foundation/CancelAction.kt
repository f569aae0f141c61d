/*
 * Cancels the pending credential operation through its CancellationSignal, then reports a "User
 * canceled." PasskeyException to the callback.
 */
package io.privonor.foundation

import android.os.CancellationSignal

import io.privonor.passkey.PasskeyException

internal class CancelAction(
    val cancellationSignal: CancellationSignal,
    val callback: (PasskeyException) -> Unit
) :
    () -> Unit {
    override fun invoke() {
        cancellationSignal.cancel()
        callback(PasskeyException("User canceled."))
    }
}
