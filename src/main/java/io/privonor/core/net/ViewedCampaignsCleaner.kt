/*
 * Drops viewed-campaign entries that RecentActivityFilter rejects. The filtered map is then
 * written to storage and assigned back to the holder.
 */
package io.privonor.core.net

import io.privonor.utils.Time

internal class ViewedCampaignsCleaner(
    val viewTrackingTimeHolder: ViewedCampaignsStore,
    val executeEngagementConfigStateHolder: StorageHolder
) {

    fun removeInvalidViewedCampaigns() {
        val campaignIsValid = RecentActivityFilter(this)
        // Filtering works on a HashMap copy, and a null map is treated as empty, so the holder's
        // own map is not changed while iterating.
        val viewedCampaigns = HashMap(viewTrackingTimeHolder.viewedCampaigns ?: emptyMap())
        val iterator = viewedCampaigns.entries.iterator()
        while (iterator.hasNext()) {
            if (!campaignIsValid(iterator.next().value)) {
                iterator.remove()
            }
        }

        // Storage is written before the in-memory field is replaced with the filtered copy.
        viewTrackingTimeHolder.storage.trySetObjectMap("viewedCampaigns", viewedCampaigns, Time::class.java)
        viewTrackingTimeHolder.viewedCampaigns = viewedCampaigns
    }

}
