/*
 * Forwards deeplink results to the wrapped listener, then finishes the timer, passing true only
 * when an error was reported.
 */
package io.privonor.core.net

import io.privonor.monitoring.AsyncTimer
import io.privonor.sdk.studio.PlaytimeDeeplinkListener
import io.privonor.sdk.studio.PlaytimeResponseError

internal class TimedDeeplinkListener(
    val listener: PlaytimeDeeplinkListener,
    val timer: AsyncTimer
) :
    PlaytimeDeeplinkListener {

    override fun onError(exception: PlaytimeResponseError) {
        listener.onError(exception)
        timer.finish(true)
    }

    override fun onOpened() {
        listener.onOpened()
        timer.finish()
    }
}
