/*
 * Forwards registration results to the relay and then finishes the timer, passing true on failure.
 * The relay is always called before the timer finishes.
 */
package io.privonor.core.net

import io.privonor.monitoring.AsyncTimer
import io.privonor.sdk.connect.RewardsConnectRegistrationFailureException
import io.privonor.sdk.connect.RewardsConnectRegistrationListener

internal class TimedRegistrationListener(
    private val listener: RegistrationListenerRelay,
    private val timer: AsyncTimer
) : RewardsConnectRegistrationListener {

    override fun onFailure(e: RewardsConnectRegistrationFailureException) {
        listener.onFailure(e)
        timer.finish(true)
    }

    override fun onSuccess() {
        listener.onSuccess()
        timer.finish()
    }
}
