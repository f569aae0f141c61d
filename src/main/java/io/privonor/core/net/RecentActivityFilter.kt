package io.privonor.core.net

import io.privonor.utils.Time
import io.privonor.utils.now

/**
 * Uses whole-minute differences, so activity 29 minutes ago passes and activity 30 minutes ago
 * does not.
 */
internal class RecentActivityFilter(private val owner: ViewedCampaignsCleaner) : (Time?) -> Boolean {
    override fun invoke(activityTime: Time?): Boolean {
        val diff = if (activityTime != null) {
            now().toMinutes() - activityTime.toMinutes()
        } else {
            -1L
        }
        return diff < 30
    }
}
