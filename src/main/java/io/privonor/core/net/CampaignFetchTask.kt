package io.privonor.core.net

import android.content.Context
import android.widget.FrameLayout
import io.privonor.sdk.PlaytimeParams
import io.privonor.sdk.custom.PlaytimeCampaignListener
import io.privonor.sdk.custom.PlaytimeCampaignResponseError
import org.json.JSONObject

/** Asks the backend for the campaigns offered to the user (with the apps' store details when asked). */
internal class CampaignFetchTask(
    private val context: Context,
    private val container: FrameLayout?,
    private val eventExtras: ExtraPayload?,
    private val params: PlaytimeParams?,
    private val listener: PlaytimeCampaignListener,
    private val includeAppDetails: Boolean,
) : () -> Unit {
    override fun invoke() {
        try {
            val query = CustomRequest.query(params) + ("app_details" to includeAppDetails.toString()) +
                ("source" to (eventExtras?.source ?: EventSource.ADVANCED).name)
            CustomRequest.post(context, "campaigns", query, JSONObject(), PlaytimeCampaignsResponseHandler(context, listener))
        } catch (e: Exception) {
            LoggerHolder.logger.value.info("An error occurred while fetching the campaigns (4).").withTag(LogTags.playtimeTag).log()
            listener.onCampaignsReceivedError(PlaytimeCampaignResponseError(e))
        }
    }
}
