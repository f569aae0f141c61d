/*
 * Clears the collector's cache and re-arms itself on the cpu executor. The time token means only
 * the task holding the current scheduledTime does anything, so stale tasks return quietly.
 */
package io.privonor.foundation

import io.privonor.utils.Time
import io.privonor.utils.now

internal class ScheduledCacheClear(
    private val owner: MetricsCollector,
    private val expectedTime: Time
) : () -> Unit {
    override fun invoke() {
        if (owner.scheduledTime == expectedTime) {
            owner.scheduledTime = null
            owner.clearCache()
            val nextTime = now()
            owner.scheduledTime = nextTime
            owner.executorScope.cpu(MetricsCollector.CACHE_CLEAR_INTERVAL, ScheduledCacheClear(owner, nextTime))
        }
    }
}
