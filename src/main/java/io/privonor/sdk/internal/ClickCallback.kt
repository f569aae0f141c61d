package io.privonor.sdk.internal

import io.privonor.core.net.ServiceLocator
import io.privonor.core.net.TimedOpenStoreListener
import io.privonor.core.net.pendingInstallsReconciler
import io.privonor.sdk.studio.PlaytimeCampaign
import io.privonor.sdk.studio.PlaytimeResponseError

/**
 * The end of a Studio "open in store" click: a finished click keeps the campaign as a pending
 * install (until it shows up installed) and tells the listener.
 */
internal class ClickCallback(
    private val listener: TimedOpenStoreListener,
    private val studio: InternalStudio,
    private val campaign: PlaytimeCampaign,
    private val partnerApp: PlaytimePartnerApp,
) : PlaytimePartnerApp.ClickListener {
    override fun onAlreadyClicking() = listener.onAlreadyClicking()

    override fun onError(exception: Exception) {
        studio.reportError("Opening ${partnerApp.packageName} in the store failed: ${exception.message}")
        listener.onError(PlaytimeResponseError(exception))
    }

    override fun onFinished() {
        ServiceLocator.pendingInstallsReconciler.value.pendingInstalls.add(campaign)
        listener.onFinished()
    }
}
