/*
 * Merges installed campaigns with campaigns still recorded as pending installs, when the stored
 * config_UsePendingInstalls flag is on. Pending entries are loaded, and each installed campaign
 * consumes at most one pending entry with the same appID. The consumed appIDs go to
 * reconcileCampaigns, and the result lists the leftover pending campaigns first, then every
 * installed one.
 */
package io.privonor.core.net

import io.privonor.core.net.LogTags.holderTag
import io.privonor.core.net.LogTags.managerTag
import io.privonor.sdk.internal.InternalStudio
import io.privonor.sdk.studio.PlaytimeCampaign

internal class ReconcileInstalledCampaigns(
    private val studio: InternalStudio,
) : (List<PlaytimeCampaign>) -> List<PlaytimeCampaign> {
    override fun invoke(
        installedCampaigns: List<PlaytimeCampaign>,
    ): List<PlaytimeCampaign> {
        val pendingInstallsReconciler = studio.pendingInstallsReconciler.value
        // The flag defaults to false, so an unset config returns the input unchanged without
        // touching pending installs.
        if (!pendingInstallsReconciler.configState.storage.get("config_UsePendingInstalls", false)) {
            LoggerHolder.logger.value.debug("Skipping reconciliateInstalledCampaigns, UsePendingInstalls config is disabled")
                .withTag(managerTag)
                .log()
            return installedCampaigns
        }
        pendingInstallsReconciler.pendingInstalls.load()

        val pendingCampaigns =
            pendingInstallsReconciler.pendingInstalls.installs.values.toList().map { it.campaign }
        LoggerHolder.logger.value.debug("Returned ${pendingCampaigns.size} items from getPendingCampaigns")
            .withTag(holderTag)
            .withData(
                "mappedPendingCampaigns" to pendingCampaigns,
            )
            .log()

        val remainingPendingCampaigns = pendingCampaigns.toMutableList()
        val campaignsToRemove = mutableListOf<String>()
        // Example: pending [A, B] and installed [A, C] give campaignsToRemove [A] and a result of
        // [B, A, C].
        installedCampaigns.forEach { installedCampaign ->
            val matchingCampaign =
                remainingPendingCampaigns.firstOrNull { it.appID == installedCampaign.appID }
            if (matchingCampaign != null) {
                // Removing the matched entry means a second installed campaign with the same appID
                // needs another pending entry to match.
                remainingPendingCampaigns.remove(matchingCampaign)
                campaignsToRemove.add(installedCampaign.appID)
            }
        }
        // This runs even when nothing matched, with an empty list.
        pendingInstallsReconciler.pendingInstalls.reconcileCampaigns(campaignsToRemove)
        LoggerHolder.logger.value.debug("Removed following campaigns during reconciliateInstalledCampaigns")
            .withTag(managerTag)
            .withData("campaignsToRemove" to campaignsToRemove)
            .log()
        return remainingPendingCampaigns + installedCampaigns

    }

}
