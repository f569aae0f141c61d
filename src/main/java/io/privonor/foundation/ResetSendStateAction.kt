package io.privonor.foundation

class ResetSendStateAction(
    private val logBackendSender: LogSender
) : () -> Unit {
    override fun invoke() {
        // Synchronize on fileStore
        synchronized(logBackendSender.logFileStore) {
            // Cleared under the fileStore lock, the same lock LogFileMergeAction holds.
            logBackendSender.logFileStore.isFlushing.set(false)
        }

        // Reset isSending via logBackendSender
        logBackendSender.isSending.set(false)

        // Check if a retry is pending
        val hasPending = logBackendSender.pendingRetry.getAndSet(false)
        // getAndSet clears the flag atomically, so one pending retry triggers only one resend.
        if (hasPending) {
            logBackendSender.lastUploadTime = null
            logBackendSender.sendStoredLogs(true)
        }
    }
}
