package io.privonor.core.net

import android.content.Context
import android.content.pm.ApplicationInfo
import io.privonor.sdk.PlaytimeParams
import io.privonor.sdk.custom.PlaytimeCampaignListener
import io.privonor.sdk.custom.PlaytimeCampaignResponseError
import org.json.JSONArray
import org.json.JSONObject

/** Asks the backend which of the apps installed on the device are its campaigns. */
internal class InstalledCampaignTask(
    private val context: Context,
    private val eventExtras: ExtraPayload?,
    private val params: PlaytimeParams?,
    private val listener: PlaytimeCampaignListener,
) : () -> Unit {
    override fun invoke() {
        try {
            val installed = context.packageManager.getInstalledApplications(0)
                .filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 && it.packageName != context.packageName }
                .map { it.packageName }
            val query = CustomRequest.query(params) + ("source" to (eventExtras?.source ?: EventSource.ADVANCED).name)
            CustomRequest.post(context, "installed-campaigns", query, JSONObject().put("InstalledApps", JSONArray(installed)),
                PlaytimeCampaignsResponseHandler(context, listener))
        } catch (e: Exception) {
            LoggerHolder.logger.value.info("An error occurred while fetching the installed campaigns (4).").withTag(LogTags.playtimeTag).log()
            listener.onCampaignsReceivedError(PlaytimeCampaignResponseError(e))
        }
    }
}
