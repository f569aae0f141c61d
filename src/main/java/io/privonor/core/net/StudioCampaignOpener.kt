/*
 * Opens one campaign's detail page in the studio session when run as a no-argument function, and
 * reports the outcome to a StudioOpenListener. The studio instance is initialized first. Then the
 * token, the campaign id and a stored boolean flag are checked in that order, and only the first
 * failing one is reported. On success it builds the page metadata, marks whether a view impression
 * was recent, and calls onOpened after the page request returns.
 */
package io.privonor.core.net

import android.app.Activity
import io.privonor.sdk.PlaytimeException
import io.privonor.sdk.internal.InternalStudio
import io.privonor.sdk.studio.PlaytimeResponseError
import io.privonor.sdk.studio.PlaytimeStudio
import io.privonor.sdk.studio.PlaytimeStudioException
import io.privonor.utils.Time
import io.privonor.utils.now

class StudioCampaignOpener(
    val activity: Activity,
    val token: String,
    val campaignAppId: String,
    val listener: StudioOpenListener
) : () -> Unit {
    override fun invoke() {
        val instance = (

                PlaytimeStudio.playtimeStudioProvider
                    .apply {
                        (this as InternalStudio).ensureInitialized()
                    } as InternalStudio
                )
        // Reads the boolean under "i", defaulting to false; when it is false the call ends with
        // TOS_NOT_GIVEN.
        val b = (

                ServiceLocator.sdkPreferences.value.get(
                    "i",
                    Boolean::class.java,
                    false
                ) ?: false
                )


        if (token.isEmpty()) {
            listener.onError(
                PlaytimeResponseError(
                    PlaytimeStudioException.Errors.MISSING_TOKEN.throwable
                )
            )
        } else if (campaignAppId.isEmpty()) {
            listener.onError(
                PlaytimeResponseError(
                    PlaytimeStudioException.Errors.MISSING_CAMPAIGN_UUID.throwable
                )
            )
        } else if (!b) {
            listener.onError(
                PlaytimeResponseError(
                    PlaytimeException.Errors.TOS_NOT_GIVEN.throwable
                )
            )
        } else {
            try {
                val impressionTracker =
                    instance.partnerAppSession.value.impressionTracker
                impressionTracker.load()
                val impressionDate: Time? =
                    impressionTracker.store.impressionTimes?.get(campaignAppId)

                // Minutes since the stored impression for this campaign, or -1 when there is none.
                // For example, an impression 12 minutes ago gives 12, so view_sent is added. A gap
                // of 30 or more, the -1 case, or a negative gap from a future timestamp leaves it
                // out.
                val elapsedMinutesSinceFirstImpression = if (impressionDate != null) {

                    now().toMinutes() - impressionDate.toMinutes()

                } else {
                    -1L
                }

                val viewImpressionSent =
                    elapsedMinutesSinceFirstImpression >= 0 && elapsedMinutesSinceFirstImpression < 30

                val metaData: MutableMap<String, String> = mutableMapOf(
                    "use_deep_link" to "true",
                    "integration-type" to "studio",
                )

                if (viewImpressionSent) {
                    metaData["view_sent"] = "true"
                }

                metaData["studio_sdk_token"] = token

                instance.partnerAppSession.value.openPage(
                    activity = activity,
                    url = "details/campaign/$campaignAppId",
                    metaData = metaData,
                    overrideCampaignExpiration = null,
                    record = false
                )
                listener.onOpened()
            } catch (e: Exception) {
                // Errors from loading impressions or opening the page reach onError instead of
                // onOpened, so exactly one callback fires on this path.
                listener.onError(PlaytimeResponseError(e))
            }
        }
    }
}
