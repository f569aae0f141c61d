/*
 * Turns one logger item into a DiskStorageItem, serializes it with Moshi, encrypts the JSON as a
 * single line and appends it to the in-memory pending writes for the current log file. The
 * listener is then given the item.
 */
package io.privonor.foundation

import io.privonor.logger.JoeLogger
import io.privonor.logger.LogLevel
import io.privonor.logging.dto.DiskStorageItem

/**
 * Writes a single log item to storage.
 * Contains the business logic for extracting stack traces and preparing the disk item.
 */
internal class LogWriteTask(
    private val owner: LogFileManager,
    private val logItem: JoeLogger.LogItem,
    private val listener: (DiskStorageItem) -> Unit
) : () -> Unit {
    override fun invoke() {
        val storageFile = LogFileRotator.currentLogFileName()
        val maxStackDepth = owner.remoteConfigProvider.stackTraceMaxDepth
        // A stack trace is added only for CRITICAL items when the depth is above 0; with depth 5,
        // the top five frames are joined one per line.
        val shouldIncludeStackTrace = maxStackDepth > 0 && logItem.level == LogLevel.CRITICAL
        val stackTraceString = if (shouldIncludeStackTrace) {
            logItem.throwable?.stackTrace?.take(maxStackDepth)?.joinToString(separator = "\n")
        } else {
            null
        }

        val diskItem = DiskStorageItem(
            timestamp = logItem.timestamp,
            level = logItem.level.ordinal,
            message = logItem.message,
            tags = logItem.tags.map { it.fullLabel },
            data = logItem.logData.takeIf { it.isNotEmpty() }?.toString(),
            errorMessage = logItem.throwable?.message,
            errorStackTrace = stackTraceString
        )

        val adapter = owner.moshi.adapter(DiskStorageItem::class.java)
        val jsonString = try {
            adapter.toJson(diskItem)
        } catch (_: Exception) {
            // If serialization fails, the item is dropped and the listener is never called.
            return
        }

        // The store's lock keeps this append from interleaving with flushes and file deletion,
        // which lock the same object.
        synchronized(owner.fileStore) {
            val logLineSerialized = owner.fileStore.logEncryptor.encryptLine(jsonString) + "\n"
            if (owner.fileStore.pendingWrites[storageFile] == null) {
                owner.fileStore.pendingWrites[storageFile] = ""
            }
            // Lines build up per file name until flushPendingWrites writes them out.
            owner.fileStore.pendingWrites[storageFile] += logLineSerialized
        }
        // The listener runs outside the lock.
        listener(diskItem)

    }
}
