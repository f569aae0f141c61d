/*
 * Passes an exception to the owner's listener as a response error, then finishes the owner's timer
 * with true.
 */
package io.privonor.core.net

import io.privonor.sdk.studio.PlaytimeResponseError

internal class ErrorCallback(private val owner: TimedCampaignsListener) : Function1<Exception, Unit> {
    override fun invoke(error: Exception) {
        owner.listener.onError(
            PlaytimeResponseError(error)
        )
        owner.timer.finish(true)
    }
}
