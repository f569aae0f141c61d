/*
 * Opens an already-installed campaign app and reports the outcome to a listener. The studio must
 * be initialised first. A campaign with a null installedAt gets CAMPAIGN_NOT_INSTALLED through
 * onError. Otherwise the app is opened through the stored click URL for its app ID, or through
 * InstalledCampaignLauncher when no URL is stored. onOpened follows a successful open, and any
 * exception while opening goes to onError.
 */
package io.privonor.core.net

import android.content.Context
import io.privonor.sdk.internal.InternalStudio
import io.privonor.sdk.studio.PlaytimeCampaign
import io.privonor.sdk.studio.PlaytimeResponseError
import io.privonor.sdk.studio.PlaytimeStudio
import io.privonor.sdk.studio.PlaytimeStudioException

internal class InstalledCampaignOpener(
    private val context: Context,
    private val campaign: PlaytimeCampaign,
    private val listener: PlaytimeInstalledCampaignListener
) : () -> Unit {
    override fun invoke() {
        // If the provider is not an InternalStudio, the cast throws ClassCastException to the
        // caller before the listener is notified.
        val s : InternalStudio = PlaytimeStudio.getPlaytimeStudioProvider() as InternalStudio
        s.checkInitialised()
        if (campaign.installedAt == null) {
            val message = "The campaign " + campaign.appID + " is not installed."
            s.logWarning(message)
            listener.onError(
                PlaytimeResponseError(
                    PlaytimeStudioException.Errors.CAMPAIGN_NOT_INSTALLED.throwable
                )
            )
        } else {
            // A null result from the click-URL store selects the InstalledCampaignLauncher
            // fallback below.
            val url = s.clickUrlStore.get(campaign.appID)
            try {
                if (url != null) {
                    InstallIntentFactory.openApp(context, url)
                } else {
                    InstalledCampaignLauncher(context, campaign).invoke()
                }
                // This sits inside the try, so an exception thrown by onOpened itself is also
                // caught and reported through onError.
                listener.onOpened()
            } catch (e: Exception) {
                val msg = "An error occurred while opening the installed campaign [" + campaign
                    .appID + "]. " + e.message
                s.logWarning(msg)
                e.printStackTrace()
                listener.onError(PlaytimeResponseError(e))
            }
        }
    }
}
