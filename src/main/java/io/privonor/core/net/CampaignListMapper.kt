/*
 * Function that passes a fetched campaign list through the pending-installs reconciler of the
 * injected components and returns its result.
 */
package io.privonor.core.net

import io.privonor.sdk.internal.InternalStudio

internal class CampaignListMapper(private val sdkComponents: InternalStudio) : Function1<List<Campaign>, List<Campaign>> {
    override fun invoke(fetchedCampaigns: List<Campaign>): List<Campaign> {
        return sdkComponents.pendingInstallsReconciler.value.reconcileCampaigns(fetchedCampaigns)
    }
}
