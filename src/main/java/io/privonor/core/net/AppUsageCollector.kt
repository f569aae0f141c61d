package io.privonor.core.net

import android.content.Context
import io.privonor.sdk.internal.SdkUtils
import java.util.Collections
import java.util.TreeSet
import kotlin.math.max
import org.json.JSONException
import org.json.JSONObject

/**
 * Collects the usage of the foreground app and sends it once a reporting policy applies.
 */
class AppUsageCollector {

    /**
     * Try to collect usage for the current foreground app and send it when it is due.
     *
     * @param context context used for the collection
     */
    fun collectUsage(context: Context?) {
        if (context == null) {
            LoggerHolder.logger.value.warn("Null context passed to collectUsage")
                .withTag(TAG)
                .log()
            return
        }
        if (!SdkUtils.hasUsagePermission(context)) {
            LoggerHolder.logger.value
                .warn("Not collecting usage, Permission not accepted")
                .withTag(TAG)
                .log()
            return
        }
        LoggerHolder.logger.value.debug("collect method called").withTag(TAG).log()
        // The semaphore may be null. isLockAcquired decides whether this run proceeds.
        val semaphore = SemaphoreLock.acquireSemaphore(ServiceLocator.sdkPreferences.value)
        // Every early return below still passes through finally, so the semaphore is released.
        try {
            if (!AppUsageTracker.isSemaphoreHeld(semaphore)) {
                return
            }

            // One timestamp serves as both start and end, so the new entry starts with zero
            // duration.
            val nowTimestamp = System.currentTimeMillis()
            val currentActivePackage = ForegroundAppDetector.currentPackage(context)
            // Without a foreground package, nothing is cached or sent and the "p" preference is
            // left unchanged.
            if (currentActivePackage == null) {
                LoggerHolder.logger.value
                    .warn("collectUsageIndividual: no current active package; screen might be off.")
                    .withTag(TAG).log()
                return
            }

            val currentApp = AppActivityLogEntry(currentActivePackage, nowTimestamp, nowTimestamp)

            // locate the previous event if any
            val lastActiveApp = AppUsageTracker.getLatestUsage(context)
            currentApp.isPartnerApp =
                AppUsageTracker.isInstalledPartnerApp(context, currentActivePackage)
            if (currentApp.isPartnerApp) {
                LoggerHolder.logger.value.debug("Active partner app")
                    .withData("currentActivePackage", currentActivePackage)
                    .withTag(TAG)
                    .log()
            }
            val usageEntries =
                compareAppActivityLogEntries(context, lastActiveApp, currentApp)
            if (usageEntries != null) {
                LoggerHolder.logger.value
                    .debug("IndividualAppTracker: Sending usage")
                    .withData("currentActivePackage", currentActivePackage)
                    .withTag(TAG)
                    .log()
                AppUsageTracker.sendUsageEntries(context, usageEntries)
            }
            // This is reached after a send check, even when nothing was due.
            val isUsageBlocked =
                SdkUtils.isUsageCollectionBlocked(context)
            // store whether usage collection is currently blocked
            ServiceLocator.sdkPreferences.value.setValue("p", isUsageBlocked)
        } catch (exception: Exception) {
            val report = ErrorReport("usage-collection")
            report.setMessage("Unhandled Exception in Individual App Tracker")
            report.setException(exception)
            report.send()
            LoggerHolder.logger.value
                .warn("Unhandled Exception in Usage Collection")
                .withError(exception)
                .withTag(TAG)
                .log()
        } finally {
            // Releases only a semaphore this instance owns, so a lock held elsewhere is untouched.
            semaphore?.releaseIfOwned(ServiceLocator.sdkPreferences.value)
        }
    }

    /**
     * Compare two app activity log entries
     *
     * @param context Context of the application
     * @param lastActiveApp log entry for the last active app
     * @param currentActiveApp log entry for the current active app
     * @return entries to send or null if the usage is not ready yet
     */
    private fun compareAppActivityLogEntries(
        context: Context,
        lastActiveApp: AppActivityLogEntry?,
        currentActiveApp: AppActivityLogEntry
    ): TreeSet<AppActivityLogEntry>? {
        // Declared outside try so the NullPointerException handler can include it in its report.
        var levels: PartnerApp? = null
        return try {
            // A null last entry throws here and is handled by the NullPointerException catch
            // below.
            val lastActivePackage = lastActiveApp!!.packageName
            val currentActivePackage = currentActiveApp.packageName
            if (lastActivePackage == null && currentActivePackage == null) {
                return null
            }

            val deviceDatabase =
                PartnerAppRepository.dbLock
                    .getInstance(context)

            // close the last entry at the start of the current one
            lastActiveApp.endTime = currentActiveApp.startTime

            // The previous entry is cached on every call, closed at the current start time.
            deviceDatabase.scheduleLevelInsert(Collections.singletonList(lastActiveApp))
            LoggerHolder.logger.value
                .debug("Cached last active app")
                .withData("lastActivePackage", lastActivePackage)
                .withData(SdkUtils.toLogData("lastActiveApp", lastActiveApp))
                .withTag(TAG)
                .log()

            // store the current app as a new entry when the package changed
            if (lastActivePackage == null || !lastActivePackage.equals(currentActivePackage)) {
                deviceDatabase.scheduleLevelInsert(Collections.singletonList(currentActiveApp))
                LoggerHolder.logger
                    .value
                    .debug("Cached current active app")
                    .withData("currentActivePackage", currentActivePackage)
                    .withData(SdkUtils.toLogData("currentActiveApp", currentActiveApp))
                    .withTag(TAG)
                    .log()
            }
            LoggerHolder.logger.value
                .debug("Compare")
                .withData("lastActivePackage", lastActivePackage)
                .withData("currentActivePackage", currentActivePackage)
                .withTag(TAG)
                .log()
            // Rewards are checked only when a previous package exists and the current app is a
            // partner app.
            if (lastActivePackage == null || !currentActiveApp.isPartnerApp) {
                return null
            }
            LoggerHolder.logger.value.debug("Checking for rewards").withTag(TAG).log()
            // The reward lookup uses the previous package, whose usage was just closed.
            levels = PartnerAppRepository.dbLock.getInstance(context).getPartnerApp(lastActivePackage)
            if (levels == null) {
                LoggerHolder.logger
                    .value
                    .error("Partner App with Usage Missing from Device DB!")
                    .withTag(TAG)
                    .log()
                return null
            }
            val uncollectedUsageEntries =
                PartnerAppRepository.dbLock.getInstance(context).getUnsentActivityLogs(lastActivePackage)
            val lastRewardTime = levels.lastRewardTime
            LoggerHolder.logger
                .value
                .debug("Last reward time")
                .withData("lastRewardTime", lastRewardTime)
                .withTag(TAG)
                .log()
            var uncollectedUsage: Long = 0

            // count the usage of the log entries since the last reward time
            for (logEntry in uncollectedUsageEntries) {
                val start = logEntry.startTime
                val end = logEntry.endTime

                // skip entries without usage after the last reward
                if (end <= start || end <= lastRewardTime) {
                    continue
                }
                // Times are in milliseconds, so the totals below are divided by 1000 before the
                // level lookup.
                uncollectedUsage += end - max(start, lastRewardTime)
            }
            val collectedUsage = levels.collectedUsage
            LoggerHolder.logger.value
                .debug("Usage: $uncollectedUsage, collected usage $collectedUsage")
                .withTag(TAG)
                .log()

            // calculate current level and level if adding now usage
            val currentLevel = PartnerAppRepository.dbLock.getInstance(context).getRewardLevelForSeconds(
                lastActivePackage,
                collectedUsage / 1000
            )
            val newLevel = PartnerAppRepository.dbLock.getInstance(context).getRewardLevelForSeconds(
                lastActivePackage,
                (collectedUsage + uncollectedUsage) / 1000
            )
            val sdkPrefs = ServiceLocator.sdkPreferences.value

            // POLICY 1: usage reaches the reporting interval
            var shouldSend = uncollectedUsage >= sdkPrefs.getValue(
                "config_UsageCollectionSendInterval",
                Long::class.javaObjectType,
                300000L
            )

            // POLICY 2: usage crossed a level boundary
            if (!shouldSend) {
                // With no level at either amount, no later policy is tried and nothing is sent.
                if (currentLevel == null && newLevel == null) {
                    // no level either way
                    return null
                }
                val currentLevelDivider = currentLevel?.level ?: 0
                val newLevelDivider = newLevel?.level ?: 0
                // A missing level counts as 0, so reaching the first level triggers a send.
                shouldSend = newLevelDivider > currentLevelDivider
            }

            // POLICY 3 (config): the new level is the max level and enough usage was collected for it
            if (!shouldSend && sdkPrefs.getValue("config_RepeatMaxLevel", Boolean::class.javaObjectType, false)) {
                val maxLevel = PartnerAppRepository.dbLock.getInstance(context).getMaxRewardLevel(lastActivePackage)
                shouldSend = maxLevel != null
                        && maxLevel == newLevel
                        && uncollectedUsage >= maxLevel.requiredSeconds
            }

            // should send? return the usage list, or null if no usage to be reported
            if (shouldSend) {
                LoggerHolder.logger.value.debug("Should send usage now").withTag(TAG).log()
                // The whole set of unsent entries is returned, including those skipped in the
                // count.
                return uncollectedUsageEntries
            }
            null
        } catch (e: NullPointerException) {
            val js = JSONObject()
            try {
                js.put("LastActiveApp", lastActiveApp?.toString() ?: "null")
                js.put("CurrentActiveApp", currentActiveApp.toString())
                js.put(
                    "LastActivePartnerApp",
                    levels?.toString() ?: "null",
                )
            } catch (ignore: JSONException) {
            }
            val report = ErrorReport("usage-collection")
            report.setMessage("NPE in compareAppActivityLogEntries")
            report.setException(e)
            report.addExtra("LastActiveApp", lastActiveApp?.toString())
            report.addExtra("CurrentActiveApp", currentActiveApp.toString())
            report.addExtra("LastActivePartnerApp", levels?.toString())
            report.send()
            throw e
        }
    }

    companion object {
        private val TAG = LogTags.playtimeTag
    }
}
