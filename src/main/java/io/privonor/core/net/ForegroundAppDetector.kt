package io.privonor.core.net

import android.app.usage.UsageStatsManager
import android.content.Context

/** The app on screen: the most recently used one of the last minute, by the usage stats; null when none (screen off). */
object ForegroundAppDetector {
    private const val WINDOW_MS = 60_000L

    @JvmStatic
    fun currentPackage(context: Context): String? {
        val manager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager? ?: return null
        val now = System.currentTimeMillis()
        @Suppress("UNCHECKED_CAST")
        return manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - WINDOW_MS, now)
            .orEmpty()
            .filter { now - it.lastTimeUsed <= WINDOW_MS }
            .sortedWith(UsageStatsRecencyComparator() as Comparator<Any>)
            .firstOrNull()?.packageName
    }
}
