/*
 * Reconciles a freshly received campaign list with stored pending installs when the config flag
 * enables it. Expired entries are dropped first. Pending entries still present in the list get
 * their stored campaign refreshed, entries no longer offered are removed, and campaigns with a
 * pending install are hidden from the result.
 */
package io.privonor.core.net

import io.privonor.sdk.studio.PlaytimeCampaign

internal class PendingInstallsReconciler(
    val pendingInstalls: PendingInstallsStore,
    val configState: StorageHolder
) {

    fun reconcileCampaigns(campaigns: List<PlaytimeCampaign>): List<PlaytimeCampaign> {
        if (!configState.storage.get(
                "config_UsePendingInstalls",
                false
            )
        ) {
            LoggerHolder.logger.value.debug("Skipping reconciliateCampaigns, UsePendingInstalls config is disabled")
                .withTag(LogTags.managerTag)
                .log()
            return campaigns
        }
        pendingInstalls.removeExpired()
        val pendingAppIDs = pendingInstalls.getPendingCampaignsAppIDs()
        LoggerHolder.logger.value.debug("Returned ${pendingAppIDs.size} items from getPendingCampaignsAppIDs")
            .withData("pendingInstallsKeys" to pendingAppIDs)
            .withTag(LogTags.holderTag)
            .log()
        val campaignsToRemove = mutableListOf<String>()

        pendingAppIDs.forEach { appID ->

            val campaign = campaigns.firstOrNull { it.appID == appID }

            if (campaign != null) {
                pendingInstalls.updatePlaytimeCampaign(appID, campaign)
            } else {
                campaignsToRemove.add(appID)
            }
        }
        pendingInstalls.removeCampaigns(campaignsToRemove)
        LoggerHolder.logger.value.debug("Removed following campaigns during reconciliateCampaigns")
            .withData("campaignsToRemove" to campaignsToRemove)
            .withTag(LogTags.managerTag)
            .log()
        // For pending {A, B} and campaigns [A, C], A is refreshed, B is removed from the store,
        // and only [C] is returned.
        return campaigns.filterNot { pendingAppIDs.contains(it.appID) }
    }
}
