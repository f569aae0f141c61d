/*
 * Opens a campaign's detail screen once consent is confirmed. It first initialises the studio
 * provider, then reads the stored flag under key "i", and reports the result through the
 * TimedDeeplinkListener.
 */
package io.privonor.core.net

import android.app.Activity
import io.privonor.sdk.PlaytimeException
import io.privonor.sdk.internal.InternalStudio
import io.privonor.sdk.studio.PlaytimeCampaign
import io.privonor.sdk.studio.PlaytimeResponseError
import io.privonor.sdk.studio.PlaytimeStudio

internal class OpenStudioAction(val activity: Activity, val campaign: PlaytimeCampaign, val listener: TimedDeeplinkListener) : () -> Unit {
	override fun invoke() {
		(PlaytimeStudio.getPlaytimeStudioProvider() as InternalStudio).apply {
			initialise()
			// The flag is read with false as the default, so an unset flag leads to the
			// TOS_NOT_GIVEN error.
			val tosGiven = ServiceLocator.sdkPreferences.value.getValue("i", Boolean::class.javaObjectType, false)
			if (tosGiven == true) {
				// onOpened runs only if navigation does not throw. Any exception is reported
				// through onError instead.
				try {
					navigator.value.openCampaignDetails(activity, campaign)
					listener.onOpened()
				} catch (exception: Exception) {
					listener.onError(PlaytimeResponseError(exception))
				}
			} else {
				listener.onError(PlaytimeResponseError(PlaytimeException.Errors.TOS_NOT_GIVEN.getThrowable()))
			}
		}
	}
}
