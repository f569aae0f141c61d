package io.privonor.core.net

import io.privonor.sdk.studio.PlaytimeResponseError

internal class PlaytimeErrorCallback2(private val host: TimedCampaignsListener) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // The argument must be a non-null Exception, otherwise the cast throws.
        val exception = p1 as Exception
        val event = PlaytimeResponseError(exception)
        host.listener.onError(event)
        // The timer is finished only after the listener has been notified.
        host.timer.finish(true)
        return
    }
}
