/*
 * Handles a click on a campaign. When both the open-in-store validation flag and the view-tracking
 * flag are on, the campaign must have been viewed less than 30 minutes earlier. Apps that are
 * already installed or unknown to the studio are rejected. Every rejection is reported to the
 * studio and sent to listener.onError once. Only the final branch passes the click on to the
 * partner app.
 */
package io.privonor.core.net

import android.content.Context
import io.privonor.sdk.internal.ClickCallback
import io.privonor.sdk.internal.InternalStudio
import io.privonor.sdk.studio.PlaytimeCampaign
import io.privonor.sdk.studio.PlaytimeResponseError
import io.privonor.sdk.studio.PlaytimeStudio
import io.privonor.sdk.studio.PlaytimeStudioException
import io.privonor.utils.now

internal class PlaytimeClickAction(private val context: Context, private val campaign : PlaytimeCampaign, private val listener: TimedOpenStoreListener) : () -> Unit {
    override fun invoke() {
        // The cast throws ClassCastException if the provider is not an InternalStudio.
        val studio = PlaytimeStudio.getPlaytimeStudioProvider() as InternalStudio

        studio.prepare();
        val app = studio.getPartnerApps()[campaign.appID]
        val cleaner = studio.getPlaytimeCleaner();

        if (cleaner.executeEngagementConfigStateHolder.storage.get("config_EnableOpenInStoreValidation", false) &&
            cleaner.executeEngagementConfigStateHolder.storage.get("config_EnableViewTracking", false)) {
            cleaner.removeInvalidViewedCampaigns()
            val campaignLastViewTime =
                cleaner.viewTrackingTimeHolder.viewedCampaigns?.get(campaign.appID)
            // This gives whole minutes since the last view, or -1 when the campaign was never
            // viewed. For example, a view at 10:00 and a click at 10:29 give 29, which passes. A
            // click at 10:30 gives 30, which is rejected below.
            val campaignMinDiff = campaignLastViewTime?.let {
                now().toMinutes() - campaignLastViewTime.toMinutes()
            } ?: -1L

            if (campaignMinDiff == -1L || campaignMinDiff >= 30L) {
                val errorLabel = PlaytimeStudioException.Errors.VIEW_NOT_EXECUTED_WITHIN_30_MINUTES
                studio.reportError((if (errorLabel.message == null) "" else errorLabel.message)!!)
                listener.onError(
                    PlaytimeResponseError(
                        errorLabel.throwable
                    )
                )
                return
            }
        }

        // A known app that has an install date is refused; only a known app with no install date
        // reaches the click.
        if (app != null && app.installDate != null) {
            val errorLabel = PlaytimeStudioException.Errors.CAMPAIGN_ALREADY_INSTALLED
            studio.reportError((if (errorLabel.message == null) "" else errorLabel.message)!!)
            listener.onError(
                PlaytimeResponseError(
                    errorLabel.throwable
                )
            )
        } else if (app == null) {
            val errorLabel = PlaytimeStudioException.Errors.MISSING_CAMPAIGN_UUID
            studio.reportError((if (errorLabel.message == null) "" else errorLabel.message)!!)
            listener.onError(
                PlaytimeResponseError(
                    errorLabel.throwable
                )
            )
        } else {
            // ClickCallback receives the listener, studio, campaign and app, so the click's
            // outcome is routed back through them.
            app.executeClick(context, null, ClickCallback(listener, studio, campaign, app))
        }
    }
}
