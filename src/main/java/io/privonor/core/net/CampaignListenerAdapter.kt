/*
 * Bridges the studio's campaign listener callbacks to a TimedCampaignsListener. On success, the
 * raw response first goes to the response handler. Each partner app is then turned into a
 * PlaytimeCampaign, passed through the list mapper and delivered in a PlaytimeCampaignsResponse.
 * On failure, the exception is wrapped and reported, and the timer is finished.
 */
package io.privonor.core.net

import io.privonor.sdk.custom.PlaytimeCampaignListener
import io.privonor.sdk.custom.PlaytimeCampaignResponse
import io.privonor.sdk.custom.PlaytimeCampaignResponseError
import io.privonor.sdk.internal.InternalStudio
import io.privonor.sdk.studio.PlaytimeCampaign
import io.privonor.sdk.studio.PlaytimeCampaignMapper
import io.privonor.sdk.studio.PlaytimeCampaignsResponse
import io.privonor.sdk.studio.PlaytimeResponseError

class CampaignListenerAdapter(
    private val sdk: InternalStudio,
    private val responseHandler: (PlaytimeCampaignResponse?) -> Any,
    private val callbacks: TimedCampaignsListener,
    private val listMapper: (List<PlaytimeCampaign>) -> List<PlaytimeCampaign2>,
): PlaytimeCampaignListener {
    override fun onCampaignsReceived(playtimeResponse: PlaytimeCampaignResponse?) {
        // A null response or a null partner list logs a count of 0.
        sdk.log("Campaigns received: ${playtimeResponse?.partnerApps?.size ?: 0}")
        // Runs before the mapping, and its return value is discarded.
        responseHandler(playtimeResponse)
        // A null response or a null app list gives an empty list, so onReceived is still called,
        // with no campaigns.
        val playtimeCampaigns = playtimeResponse?.partnerApps?.map { app ->
            PlaytimeCampaignMapper.constructCampaignFrom(app)
        } ?: listOf()
        val sdkResponse = listMapper(playtimeCampaigns)
        callbacks.onReceived(
            PlaytimeCampaignsResponse(
                sdkResponse
            )
        )
    }

    override fun onCampaignsReceivedError(playtimeResponseError: PlaytimeCampaignResponseError?) {
        sdk.log("An error occurred while fetching campaigns. ${playtimeResponseError?.exception?.message}")
        playtimeResponseError?.exception?.printStackTrace()
        // Only an error that carries an exception reaches the listener and finishes the timer. A
        // null error or a null exception is only logged, and the timer is left running.
        playtimeResponseError?.exception?.let { exception ->
            val responseError = PlaytimeResponseError(exception)
            callbacks.listener.onError(responseError)
            callbacks.timer.finish(true)
        }
    }

}
