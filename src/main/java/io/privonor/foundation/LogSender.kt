/*
 * Reads stored log files, keeps entries that pass the level filter, and hands them to the backend
 * in one encrypted batch. sendStoredLogs picks the files and builds a map from file name to entry
 * index to item. encryptAndSend serializes that map, encrypts it and calls logRepository.sendLogs
 * with LogFileMergeAction on success and LogBatchFailureHandler on failure. The isSending flag
 * lets only one batch be in flight at a time, and a call made meanwhile only raises pendingRetry.
 * startScheduling stamps lastUploadTime and queues a SenderRetryAction carrying that stamp.
 */
package io.privonor.foundation

import io.privonor.executor.JoExecutorScope
import io.privonor.logger.LogConfig
import io.privonor.logging.SDKLoggingRemoteConfigProvider
import io.privonor.logging.dto.DiskStorageItem
import io.privonor.utils.Time
import io.privonor.utils.minutes
import io.privonor.utils.now
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Orchestrates reading logs from storage, filtering, and sending them to the backend.
 */
class LogSender(
    internal val logConfig: LogConfig?,
    internal val logFileStore: LogFileStore,
    internal val executorScope: JoExecutorScope,
    internal val logFileRotator: LogFileRotator,
    internal val logFileExporter: LogExporter,
    internal val logBackendEncryptor: LogEncryptor,
    internal val sdkLoggingRemoteConfigProvider: SDKLoggingRemoteConfigProvider,
    internal val logRepository: SdkLogSender,
    internal val logBackendEntriesMapper: LogPayloadSerializer,
) {
    /**
     * Set to a fresh timestamp by startScheduling and handed to SenderRetryAction together with
     * this sender.
     */
    internal var lastUploadTime: Time? = null

    internal val isSending = AtomicBoolean(false)
    /**
     * Raised when encryptAndSend is called during a send; the logs passed to that call are not
     * kept.
     */
    internal val pendingRetry = AtomicBoolean(false)

    /**
     * Sends the stored logs now and then every [RETRY_INTERVAL] ([SenderRetryAction]), until
     * lastUploadTime is cleared.
     */
    fun startScheduling() {
        val time = now()
        lastUploadTime = time
        executorScope.io(SenderRetryAction(this, time))
    }

    /**
     * Reads stored logs, filters them based on level, encrypts, and enqueues for sending.
     */
    fun sendStoredLogs(sendAll: Boolean) {
        val enabled = sdkLoggingRemoteConfigProvider.enableSDKLogs
        // When remote config disables SDK logs, nothing is read, filtered or sent.
        if (!enabled) return
        val logFiles =
            if (sendAll) {
                val allLogFiles = logFileRotator.listLogFiles()
                // With sendAll, only files whose key matches the current file's key are read,
                // newest name first.
                val logStorageFileKey = LogFileRotator.getLogKey(LogFileRotator.currentLogFileName())
                // Only the files that share the current file's key
                allLogFiles
                    .filter { LogFileRotator.getLogKey(it) == logStorageFileKey }
                    .sortedDescending() // Sort by name in reverse
            } else {
                logFileRotator.listLogFiles()
                    .sorted() // Sort by name
            }

        val logMessagesByFile = LinkedHashMap<String, LinkedHashMap<Int, DiskStorageItem>>()
        var processedCount = 0
        for (file in logFiles) {
            val logs = logFileExporter.exportLogs(file)
            for (rawLog in logs.withIndex()) {
                // The cap counts only kept entries, and break leaves just the inner loop, so once
                // 500 are kept the remaining files are still exported but add nothing.
                if (processedCount >= 500) { // Limit batch size
                    break
                }

                val diskItem = rawLog.value

                // Unknown names fall back to 2, so with "warn" the threshold is 3 and entries with
                // level 0 to 2 are dropped unless sendAll is set.
                val minLogLevel = when (sdkLoggingRemoteConfigProvider.minimalLogsLevel) {
                    "trace", "debug" -> 0
                    "warn", "warning" -> 3
                    "error" -> 4
                    "fault", "critical" -> 5
                    else -> 2
                }

                // When sending all, every entry is taken regardless of its level.
                if (sendAll || diskItem.level >= minLogLevel) {
                    // A file gets a map entry only when at least one of its items is kept, so an
                    // all-filtered run leaves the map empty and sends nothing.
                    val perFile = logMessagesByFile.getOrPut(file) { LinkedHashMap() }
                    // The key is the item's position in the exported file, so skipped items leave
                    // gaps, for example 0, 3, 4.
                    perFile[rawLog.index] = diskItem
                    processedCount++
                }
            }
        }
        if (logMessagesByFile.isNotEmpty()) {
            encryptAndSend(logMessagesByFile)
        }
    }

    /**
     * Encrypts and sends logs to the backend.
     */
    fun encryptAndSend(logMessagesByFile: LinkedHashMap<String, LinkedHashMap<Int, DiskStorageItem>>) {
        // getAndSet returns the old value, so only the caller that flips false to true goes on.
        if (isSending.getAndSet(true)) {
            pendingRetry.set(true)
            return
        }
        val resetSendState = ResetSendStateAction(this)
        // Taken under the store's lock, which the write tasks and file cleanup also use.
        synchronized(logFileStore) { logFileStore.isFlushing.set(true) }

        try {
            val encryptResult =
                logBackendEncryptor.encrypt(logBackendEntriesMapper.serializeLogs(logMessagesByFile).toByteArray())

            val mergeLogFiles = LogFileMergeAction(this, logMessagesByFile, resetSendState)
            val failure = LogBatchFailureHandler(this, resetSendState)
            // Both callbacks receive the same resetSendState action.
            logRepository.sendLogs(encryptResult, mergeLogFiles, failure)
        } catch (e: Exception) {
            // The callbacks given to sendLogs may never run, because the exception can come from
            // serializing, encrypting or sendLogs itself, so resetSendState is run here.
            resetSendState()
            logConfig?.logger?.warn("Failed to encrypt logs for sending.")?.withTag(logConfig.logTag)
                ?.withError(e)?.log()
        }
    }

    internal companion object {
        val RETRY_INTERVAL = minutes(5)
    }

}
