/*
 * Starts a fetch of installed campaigns on the studio singleton. A call without a user ID is
 * rejected: it reports a missing-user error to the caller's listener and finishes its timer.
 * Otherwise it combines a reconciler, a click-redirect collector and the caller's callbacks into
 * one campaign listener. It then hands that listener to both the request and its fetch action.
 */
package io.privonor.core.net

import android.content.Context
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.internal.InternalStudio
import io.privonor.sdk.studio.PlaytimeResponseError
import io.privonor.sdk.studio.PlaytimeStudio
import io.privonor.sdk.studio.PlaytimeStudioException

class InstalledCampaignsFetcher(
    val context: Context,
    val options: PlaytimeOptions?,
    val listener: TimedCampaignsListener
) : () -> Unit {

    override fun invoke() {
        // The provider is cast to InternalStudio; any other implementation throws
        // ClassCastException here.
        val playtimeStudioProvider = PlaytimeStudio.playtimeStudioProvider as InternalStudio

        playtimeStudioProvider.prepare()
        playtimeStudioProvider
            .log("Fetching installed campaigns with options: $options")

        // A null options object counts as a missing user ID too. The timer is finished with true
        // and the method returns before any request is made.
        if (options?.userId == null) {
            playtimeStudioProvider.log("User ID is required to fetch installed campaigns.")
            val error = PlaytimeResponseError(
                PlaytimeStudioException.Errors.MISSING_USER_UUID.throwable
            )
            listener.listener.onError(error)
            listener.timer.finish(true)
            return
        }

        // executeRequest and the fetch action receive the same campaignListener instance. That
        // listener holds the reconcile step as list mapper and the redirect collector as response
        // handler.
        val reconcile = ReconcileInstalledCampaigns(playtimeStudioProvider)
        val redirectCollector = ClickRedirectUrlCollector(playtimeStudioProvider)
        val campaignListener = CampaignListenerAdapter(
            sdk = playtimeStudioProvider,
            responseHandler = redirectCollector,
            callbacks = listener,
            listMapper = reconcile
        )

        InternalStudio.executeRequest(
            context = context,
            options = options,
            listener = campaignListener,
            fetchAction = PlaytimeCampaignFetchAction(
                internal = playtimeStudioProvider,
                context = context,
                options = options,
                listener = campaignListener,
                callback = PlaytimeStudio.parentId
            )
        )
    }
}
