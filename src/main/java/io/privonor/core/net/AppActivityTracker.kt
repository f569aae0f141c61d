/*
 * Decides whether to schedule the background TriggerWorker, and enqueues it through WorkManager.
 * startAppActivityTracking reads stored flags from the SDK preferences and checks the
 * usage-tracking permission. It calls startTriggerWorker only when the "i" flag is set and either
 * usage tracking is allowed or advance partner apps are available. startTriggerWorker refuses to
 * run outside the allowed process and enqueues a single named one-time job. Each method catches
 * its own exceptions and logs them; startAppActivityTracking also sends an error report.
 */
package io.privonor.core.net

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import io.privonor.sdk.internal.PrivonorUtils
import io.privonor.sdk.internal.isUsageTrackingAllowed
import io.privonor.sdk.internal.TriggerWorker
import java.util.concurrent.TimeUnit

internal object AppActivityTracker {
    private val logTag = LogTags.workerTag


    fun startAppActivityTracking(context: Context) {
        try {
            LoggerHolder.logger.value.trace("Starting AppTracker").withTag(logTag).log()

            val sdkPreferences = ServiceLocator.sdkPreferences.value

            // The raw int stored under "m" (default 0) is mapped by ResponseCodeParser. A parsed
            // value of 2 ends the method early, with no scheduling and no log.
            val tosStatus = ResponseCodeParser.parse(sdkPreferences.storage.get("m", 0))
            val userConfirmedAuthentication = sdkPreferences.storage.get("i", false)
            val userAllowedUsageTracking =
                PrivonorUtils.isUsageTrackingAllowed(context)
            // Short-circuit evaluation means the partner-app database is queried only when the
            // stored "bl" flag is true; otherwise this is false and the repository is never
            // touched.
            val advanceTrackingSupportedByPartnerApps =
                sdkPreferences.storage.get("bl", false) && PartnerAppRepository
                    .dbLock
                    .getInstance(context)
                    .getAdvancePartnerApps()
                    .isNotEmpty()

            // This check comes after all the reads, so the repository query above still runs when
            // the status is 2.
            if (tosStatus == 2) {
                return
            }

            if (userConfirmedAuthentication && (userAllowedUsageTracking || advanceTrackingSupportedByPartnerApps)) {
                startTriggerWorker(context)
            } else {
                LoggerHolder.logger.value
                    .warn("Called startAppActivityTracking, but TOS = $userConfirmedAuthentication, usage tracking allowed = $userAllowedUsageTracking")
                    .withTag(logTag)
                    .log()
            }
        } catch (e: Exception) {
            LoggerHolder.logger.value
                .warn("Error in startAppActivityTracking")
                .withTag(logTag)
                .withError(e)
                .log()

            // Failures are sent as a "usage-collection" report as well as logged, then swallowed.
            // Callers such as catalog intent creation therefore continue even when tracking setup
            // fails.
            val report = ErrorReport("usage-collection")
            report.setMessage("Exception in startAppActivityTracking")
            report.setException(e)
            report.send()
        }
    }

    fun startTriggerWorker(context: Context) {
        LoggerHolder.logger.value.trace("running trigger worker").withTag(logTag).log()
        val workManagerLogTag = BackgroundWorkManager.getTag()
        // When ProcessUtils reports a disallowed process, nothing is scheduled and only a debug
        // message is logged.
        if (!ProcessUtils.isAllowedProcess()) {
            LoggerHolder.logger.value
                .debug("WorkManager can only be triggered on main process")
                .withTag(BackgroundWorkManager.getTag())
                .log()
            return
        }
        try {
            val triggerJob = OneTimeWorkRequest.Builder(TriggerWorker::class.java)
            triggerJob.addTag("TriggerWorker")
            // With linear backoff of 10000 ms, successive retries wait about 10 s, then 20 s, then
            // 30 s, growing by one step per attempt.
            triggerJob.setBackoffCriteria(
                BackoffPolicy.LINEAR,
                10000L,
                TimeUnit.MILLISECONDS
            )
            val initialDelay = 5L
            triggerJob.setInitialDelay(initialDelay, TimeUnit.SECONDS)
            val build = triggerJob.build()
            // The unique name "RUN_TRIGGER" combined with KEEP means a request is dropped while
            // work of that name is still pending or running. Repeated calls therefore never stack
            // workers, and each job that is enqueued starts after the 5-second initial delay.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    "RUN_TRIGGER",
                    ExistingWorkPolicy.KEEP,
                    build
                )
        } catch (e: Exception) {
            LoggerHolder.logger.value
                .error("Unable to startTriggerWorker")
                .logError(arrayOf(workManagerLogTag), e)
        }
    }

}
