package io.privonor.core.net

import io.privonor.sdk.connect.bridge.ApplicationClickInfo
import io.privonor.utils.now

/**
 * A [Function0] that purges expired clicks from the click cache.
 * It checks the age of each click and removes those that have exceeded their time-to-live (TTL).
 */
class ExpiredClickPurger : () -> Unit {

    /**
     * Invokes the click purging operation.
     * It iterates through the cached clicks, removes expired ones, and updates the storage.
     */
    override fun invoke() {
        val cache = ServiceLocator.clickInfoCache.value
        val originalMap = cache.clickInfoMap
        // Keeps clicks no older than CACHE_TTL, so one exactly at the limit survives, e.g. TTL
        // 100, now 250, clickedAt 150 gives age 100 and is kept.
        val newMap = originalMap.filter { (_, clickInfo) ->
            val clickAge = now() - clickInfo.clickedAt
            clickAge <= ApplicationClickInfoCache.CACHE_TTL
        }

        // Storage and memory are only rewritten when something was removed, and storage is written
        // before the in-memory map is swapped.
        if (newMap.size != originalMap.size) {
            LoggerHolder.logger.value.trace("Purged expired click(s)")
                .withTag(LogTags.bridgeTag)
                .withData("kept" to newMap.size, "removed" to originalMap.size - newMap.size)
                .log()
            cache.storage.setObjectMap("rcc", newMap, ApplicationClickInfo::class.java)
            cache.clickInfoMap = newMap
        }
        ActiveRegistry.getInstance()
        val job =
            PurgeTask(UserClickRegistrar(cache))
        // The purge task is queued on the CPU executor every time, whether or not any click was
        // removed.
        IoExecutors.executorScope.value.cpu(job)
    }

    companion object {
        /** A singleton instance of [ExpiredClickPurger]. */
        val instance = ExpiredClickPurger()
    }
}
