/*
 * Wraps an open-installed-campaign listener so that the AsyncTimer is finished before each
 * callback is forwarded. The error path calls finish(true), and the success path calls finish()
 * with no argument.
 */
package io.privonor.core.net

import io.privonor.monitoring.AsyncTimer
import io.privonor.sdk.studio.PlaytimeOpenInstalledCampaignListener
import io.privonor.sdk.studio.PlaytimeResponseError

class OpenInstalledCampaignTimedListener(
    private val timer: AsyncTimer,
    private val listener: PlaytimeOpenInstalledCampaignListener
): PlaytimeOpenInstalledCampaignListener {
    override fun onError(e: PlaytimeResponseError) {
        timer.finish(true)
        listener.onError(e)
    }
    override fun onOpened() {
        timer.finish()
        listener.onOpened()
    }
}
