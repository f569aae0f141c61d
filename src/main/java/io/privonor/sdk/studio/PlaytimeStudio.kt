package io.privonor.sdk.studio

import android.app.Activity
import android.content.Context
import io.privonor.core.net.CampaignFetchAction
import io.privonor.core.net.ErrorCallback
import io.privonor.core.net.ErrorForwardingAction
import io.privonor.core.net.EventSource
import io.privonor.core.net.ExtraPayload
import io.privonor.core.net.InstalledCampaignOpener
import io.privonor.core.net.InstalledCampaignsFetcher
import io.privonor.core.net.OpenStudioAction
import io.privonor.core.net.OpenStudioCampaignAction
import io.privonor.core.net.PermissionsCheckAction
import io.privonor.core.net.PermissionsErrorForwarder
import io.privonor.core.net.PermissionsRequestCallback
import io.privonor.core.net.PlaytimeClickAction
import io.privonor.core.net.ResponseErrorHandler
import io.privonor.core.net.ServiceLocator
import io.privonor.core.net.StudioCampaignOpener
import io.privonor.core.net.StudioErrorHandler
import io.privonor.core.net.TimedCampaignsListener
import io.privonor.core.net.TimedDeeplinkErrorHandler
import io.privonor.core.net.TimedDeeplinkListener
import io.privonor.core.net.TimedOpenStoreListener
import io.privonor.monitoring.MetricName
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.internal.InternalStudio
import io.privonor.sdk.internal.PlaytimeStudioProviderImpl

/**
 * The Studio: the host's own UI on the SDK's campaigns. Each call runs its action on the caller's
 * thread (the fetches answer later from the io threads); what the action throws reaches the listener.
 */
object PlaytimeStudio {
    private val provider = PlaytimeStudioProviderImpl()

    @get:JvmName("provider")
    val playtimeStudioProvider: InternalStudio get() = provider

    @JvmStatic
    fun getPlaytimeStudioProvider(): InternalStudio = provider

    @JvmStatic
    val parentId: ExtraPayload = ExtraPayload(EventSource.STUDIO)

    /** What a de-init leaves of the Studio: nothing of the last fetches. */
    @JvmStatic
    fun resetInternal() = provider.reset()

    @JvmStatic
    fun getCampaignsWithTokens(context: Context, tokens: List<String>, options: PlaytimeOptions?, listener: PlaytimeCampaignsListener) {
        val timed = TimedCampaignsListener(listener, timer(MetricName.PLAYTIME_GET_CAMPAIGNS_WITH_TOKENS))
        run(CampaignFetchAction(context, tokens, options, timed), ErrorCallback(timed))
    }

    @JvmStatic
    fun getInstalledCampaigns(context: Context, options: PlaytimeOptions?, listener: PlaytimeCampaignsListener) {
        val timed = TimedCampaignsListener(listener, timer(MetricName.PLAYTIME_GET_INSTALLED_CAMPAIGNS))
        run(InstalledCampaignsFetcher(context, options, timed), ErrorCallback(timed))
    }

    @JvmStatic
    fun openInStore(context: Context, campaign: PlaytimeCampaign, listener: PlaytimeOpenStoreListener) {
        val timed = TimedOpenStoreListener(listener, timer(MetricName.PLAYTIME_OPEN_IN_STORE))
        run(PlaytimeClickAction(context, campaign, timed), ResponseErrorHandler(timed))
    }

    @JvmStatic
    fun openInstalledCampaign(context: Context, campaign: PlaytimeCampaign, listener: PlaytimeOpenInstalledCampaignListener) =
        run(InstalledCampaignOpener(context, campaign, listener)) { listener.onError(PlaytimeResponseError(it)) }

    @JvmStatic
    fun showCampaignDetails(activity: Activity, campaign: PlaytimeCampaign, listener: PlaytimeDeeplinkListener) {
        val timed = TimedDeeplinkListener(listener, timer(MetricName.PLAYTIME_SHOW_APP_DETAILS))
        run(OpenStudioAction(activity, campaign, timed), TimedDeeplinkErrorHandler(timed))
    }

    @JvmStatic
    fun openChatbot(activity: Activity, campaign: PlaytimeCampaign, listener: PlaytimeDeeplinkListener) =
        run(OpenStudioCampaignAction(activity, campaign, listener), ErrorForwardingAction(listener))

    /** Opens the campaign's details in the offer wall with the Studio token it was shown under. */
    @JvmStatic
    fun openCampaignWithToken(activity: Activity, token: String, campaignAppId: String, listener: PlaytimeDeeplinkListener) =
        run(StudioCampaignOpener(activity, token, campaignAppId, listener), ErrorForwardingAction(listener))

    @JvmStatic
    fun getPermissions(context: Context, listener: PlaytimePermissionsListener) =
        run(PermissionsCheckAction(context, listener), PermissionsErrorForwarder(listener))

    /** Opens the usage-access settings; the listener gets the permissions once the user is back. */
    @JvmStatic
    fun requestPermissions(activity: Activity, listener: PlaytimePermissionsListener) =
        run(PermissionsRequestCallback(activity, listener), StudioErrorHandler(listener))

    private fun timer(metric: MetricName) = ServiceLocator.sdkMonitor.value.startAsyncTimer(metric)

    private fun run(action: () -> Unit, onError: (Exception) -> Unit) {
        try {
            action()
        } catch (e: Exception) {
            onError(e)
        }
    }
}
