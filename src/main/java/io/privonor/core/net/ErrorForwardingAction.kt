/*
 * Wraps any exception in a PlaytimeResponseError and passes it to the listener's onError.
 */
package io.privonor.core.net

import io.privonor.sdk.studio.PlaytimeResponseError

class ErrorForwardingAction(private val listener: StudioListener) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        listener.onError(PlaytimeResponseError(error))
    }
}
