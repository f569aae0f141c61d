/*
 * Passes each input to the wrapped callback only while gate.isOpen() returns true; otherwise the
 * input is dropped.
 */
package io.privonor.foundation

internal class GatedCallback<T>(val gate: CredentialTimeoutGuard, val callback: (T) -> Unit) : (T) -> Unit {
    override fun invoke(input: T) {
        if (gate.isOpen()) {
            callback(input)
        }
    }
}
