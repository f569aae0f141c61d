package io.privonor.core.net

import android.content.Context
import android.content.Intent
import io.privonor.sdk.custom.CampaignEngagementType
import io.privonor.sdk.internal.DetailClickCallback
import io.privonor.sdk.internal.PlaytimePartnerApp
import io.privonor.sdk.internal.PrivonorActivity

/**
 * Opens a partner app's detail page of the offer wall (the web bundle's details/campaign/<app>,
 * or details/installed-campaign/<app> once it is installed) for PlaytimePartnerApp's detail click.
 */
class CampaignDetailLauncher private constructor() {

    fun launch(context: Context, app: PlaytimePartnerApp, engagementType: CampaignEngagementType, extras: ExtraPayload, callback: DetailClickCallback) {
        try {
            val page = if (app.installDate == null) "details/campaign/" else "details/installed-campaign/"
            val query = hashMapOf<String, String?>(
                "use_deep_link" to "true",
                "integration-type" to "custom",
                "engagement" to engagementType.value,
                "source" to extras.source.name,
            )
            context.startActivity(
                Intent(context, PrivonorActivity::class.java)
                    .putExtra("bundle_path", page + app.packageName)
                    .putExtra("bundle_query_map", query)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            callback.onFinished()
        } catch (e: Exception) {
            LoggerHolder.logger.value.warn("Could not open the campaign details").withTag(LogTags.deeplinkTag).withError(e).log()
            callback.onError(e)
        }
    }

    companion object {
        private val instance = CampaignDetailLauncher()

        @JvmStatic
        fun getInstance(): CampaignDetailLauncher = instance
    }
}
