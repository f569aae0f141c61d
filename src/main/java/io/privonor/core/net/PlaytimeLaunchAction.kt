package io.privonor.core.net

import android.content.Context
import io.privonor.sdk.PlaytimeOptions

/**
 * Deferred call to getInstalledCampaigns, passing the options' params or null when options is
 * null.
 */
class PlaytimeLaunchAction(
    private val owner: CampaignLoader,
    private val context: Context,
    private val options: PlaytimeOptions?,
    private val listener: CampaignListenerAdapter,
    private val callback: ExtraPayload
) : () -> Unit {
    override fun invoke() {
        owner.getInstalledCampaigns(
            context,
            callback,
            options?.params,
            listener
        )
    }
}
