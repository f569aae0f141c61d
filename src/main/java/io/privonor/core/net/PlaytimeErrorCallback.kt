package io.privonor.core.net

import io.privonor.sdk.studio.PlaytimeResponseError

/**
 * An error callback for Playtime operations.
 * It wraps an exception in a [PlaytimeResponseError] and propagates it to the provided [PlaytimeResponseListener].
 *
 * @property callback The listener to call on error.
 */
class PlaytimeErrorCallback(val callback: PlaytimeResponseListener) : (Exception) -> Unit {
    /**
     * Invokes the error callback.
     */
    override fun invoke(error: Exception) {
        // Every exception is wrapped whatever its type, so the listener only ever receives a
        // PlaytimeResponseError.
        callback.onError(PlaytimeResponseError(error))
    }
}
