/*
 * Function object that wraps any exception in a PlaytimeResponseError, passes it to the listener's
 * onError and then finishes the listener's timer with true.
 */
package io.privonor.core.net

import io.privonor.sdk.studio.PlaytimeResponseError

internal class PlaytimeErrorHandler(
    private val callbacks: TimedCampaignsListener,
) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        val exception = PlaytimeResponseError(error)
        callbacks.listener.onError(exception)
        callbacks.timer.finish(true)
    }
}
