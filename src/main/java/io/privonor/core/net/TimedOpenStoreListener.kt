/*
 * Forwards each open-store callback to the wrapped listener first, then finishes the AsyncTimer.
 * onAlreadyClicking and onError call finish(true), and onFinished calls finish() with no argument.
 */
package io.privonor.core.net

import io.privonor.monitoring.AsyncTimer
import io.privonor.sdk.studio.PlaytimeOpenStoreListener
import io.privonor.sdk.studio.PlaytimeResponseError

class TimedOpenStoreListener(
    private val listener: PlaytimeOpenStoreListener,
    private val timer: AsyncTimer
): PlaytimeOpenStoreListener {
    override fun onAlreadyClicking() {
        listener.onAlreadyClicking()
        timer.finish(true)
    }

    override fun onError(e: PlaytimeResponseError) {
        listener.onError(e)
        timer.finish(true)
    }

    override fun onFinished() {
        listener.onFinished()
        timer.finish()
    }
}
