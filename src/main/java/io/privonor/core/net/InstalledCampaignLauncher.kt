package io.privonor.core.net

import android.content.Context
import io.privonor.sdk.studio.PlaytimeCampaign

/** Opens an installed campaign's app; fails when the app cannot be started. */
internal class InstalledCampaignLauncher(private val context: Context, private val campaign: PlaytimeCampaign) : () -> Unit {
    override fun invoke() {
        val intent = context.packageManager.getLaunchIntentForPackage(campaign.appID)
            ?: throw IllegalStateException("The app ${campaign.appID} cannot be started.")
        context.startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
