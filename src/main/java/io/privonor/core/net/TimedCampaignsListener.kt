/*
 * Wraps a campaigns listener so each outcome finishes the timer after the wrapped callback
 * returns, passing true on error. The measured time therefore includes the callback's own run
 * time.
 */
package io.privonor.core.net

import io.privonor.monitoring.AsyncTimer
import io.privonor.sdk.studio.PlaytimeCampaignsListener
import io.privonor.sdk.studio.PlaytimeCampaignsResponse
import io.privonor.sdk.studio.PlaytimeResponseError

class TimedCampaignsListener(
    val listener: PlaytimeCampaignsListener,
    val timer: AsyncTimer
) : PlaytimeCampaignsListener {

    override fun onError(error: PlaytimeResponseError) {
        listener.onError(error)
        timer.finish(true)
    }

    override fun onReceived(response: PlaytimeCampaignsResponse) {
        listener.onReceived(response)
        timer.finish()
    }
}
