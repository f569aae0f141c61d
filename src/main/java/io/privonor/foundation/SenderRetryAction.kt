/*
 * Drives a repeating log upload: each run sends stored logs and schedules the next run after
 * RETRY_INTERVAL on the IO executor.
 */
package io.privonor.foundation

import io.privonor.utils.Time
import io.privonor.utils.now

class SenderRetryAction(
    private val logBackendSender: LogSender,
    private val timestamp: Time
) : () -> Unit {
    override fun invoke() {
        // Check if the scheduled send is still relevant
        if (logBackendSender.lastUploadTime == timestamp) {
            logBackendSender.lastUploadTime = null
            logBackendSender.sendStoredLogs(false)

            // Schedule next retry
            val newTimestamp = now()
            logBackendSender.lastUploadTime = newTimestamp
            logBackendSender.executorScope.io(
                delay = LogSender.RETRY_INTERVAL,
                task = SenderRetryAction(
                    logBackendSender = logBackendSender,
                    timestamp = newTimestamp
                )
            )
        }
    }
}
