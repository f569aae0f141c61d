/*
 * Stops logging: flushes buffered writes, clears the upload time, sends stored logs and stops any
 * shake detector.
 */
package io.privonor.foundation

import io.privonor.logging.SDKLoggingService

class LoggingServiceStopAction(
    private val sdkLoggingService: SDKLoggingService
) : () -> Unit {
    override fun invoke() {
        sdkLoggingService.logDiskWriter.flush()
        sdkLoggingService.logFileStore.flushPendingWrites()

        sdkLoggingService.logBackendSender.apply {
            // A SenderRetryAction acts only while lastUploadTime still equals its timestamp, so
            // clearing the time here breaks that match for any retry already queued.
            lastUploadTime = null
            sendStoredLogs(false)
        }

        // Stop the shake detector
        sdkLoggingService.shakeDetector?.stop()
    }
}
