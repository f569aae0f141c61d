/*
 * Opens the chatbot for a campaign on the given activity, reports the result to a StudioListener,
 * then dispatches a studio_chatbot_opened event. The two steps sit in separate try blocks. A
 * failure to open reports onError and returns before any event is sent, while a failure to send
 * the event is swallowed and never reaches the listener after onOpened.
 */
package io.privonor.core.net

import android.app.Activity
import io.privonor.sdk.internal.InternalStudio
import io.privonor.sdk.studio.PlaytimeCampaign
import io.privonor.sdk.studio.PlaytimeResponseError
import io.privonor.sdk.studio.PlaytimeStudio

class OpenStudioCampaignAction(
    private val activity: Activity,
    private val campaign: PlaytimeCampaign,
    private val listener: StudioListener,
) : () -> Unit {
    override fun invoke() {
        val studio = PlaytimeStudio.getPlaytimeStudioProvider() as InternalStudio
        // Called outside the try, so an exception from it propagates to the caller instead of
        // reaching listener.onError.
        studio.checkInitialized()
        try {
            val prefs = studio.chatbotLauncher
            prefs.openChatbot(activity, campaign)
            listener.onOpened()
        } catch (e: Exception) {
            listener.onError(PlaytimeResponseError(e))
            return
        }
        // Separate block for event sending
        try {
            val appCtxt = ServiceLocator.context()
            ServiceLocator.getEventTracker().dispatch(
                appCtxt,
                PlaytimeEvent2(
                    "studio_chatbot_opened",
                    EventSource.USER
                ),
                ExtraPayload(EventSource.STUDIO)
            )
        } catch (e: Exception) {
            // Ignore exception for event sending
        }
    }
}
