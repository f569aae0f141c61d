package io.privonor.core.net

import android.content.Context
import android.widget.FrameLayout
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.custom.PlaytimeCampaignListener

/** Requests the campaigns once the implicit init that the request started has finished. */
internal class PartnerAppsCallback(
    private val loader: CampaignLoader,
    private val context: Context,
    private val container: FrameLayout?,
    private val includeAppDetails: Boolean,
    private val options: PlaytimeOptions,
    private val listener: PlaytimeCampaignListener,
    private val extras: ExtraPayload?,
) : () -> Unit {
    override fun invoke() {
        loader.getCampaigns(context, container, extras, options.params, listener, includeAppDetails)
    }
}
