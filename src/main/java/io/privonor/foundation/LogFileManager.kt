package io.privonor.foundation

import com.squareup.moshi.Moshi
import io.privonor.executor.JoExecutorScope
import io.privonor.logger.JoeLogger
import io.privonor.logging.dto.DiskStorageItem
import io.privonor.logging.SDKLoggingRemoteConfigProvider
import io.privonor.utils.Time
import io.privonor.utils.hours
import io.privonor.utils.now
import java.io.File

/**
 * Manages the lifecycle of log files (clearing old ones).
 */
class LogFileManager(
    internal val moshi: Moshi,
    internal val fileRotator: LogFileRotator,
    internal val fileStore: LogFileStore,
    internal val executor: JoExecutorScope,
    internal val remoteConfigProvider: SDKLoggingRemoteConfigProvider
) {

    internal var lastRotationTime: Time? = null

    /**
     * Writes [logItem] on the io executor ([LogWriteTask]), then tells [listener]. The first item
     * starts the rotation and the pending-writes flush schedules.
     */
    internal fun handleLog(logItem: JoeLogger.LogItem, listener: (DiskStorageItem) -> Unit) {
        if (lastRotationTime == null) {
            val time = now()
            lastRotationTime = time
            executor.io(ScheduledRotation(this, time))
        }
        if (fileStore.lastFlushTime == null) {
            val time = now()
            fileStore.lastFlushTime = time
            executor.io(LogFileStore.flushInterval, LogFlushRescheduler(fileStore, time))
        }
        executor.io(LogWriteTask(this, logItem, listener))
    }

    /** Writes the lines still held in memory to their files. */
    internal fun flush() {
        fileStore.flushPendingWrites()
    }

    /**
     * Deletes the log files listed by the rotator, flushing pending writes first.
     */
    internal fun clearOldFiles() {
        // Clearing the time makes any pending ScheduledRotation stale until a new time is set.
        lastRotationTime = null
        val files = fileRotator.getFilesToSend()
        for (file in files) {
            // The lock is taken per file, so writers wait only while one file is flushed and
            // deleted.
            synchronized(fileStore) {
                // Buffered lines for this file are written out before deletion; the flush covers
                // all pending writes.
                if (fileStore.pendingWrites[file]?.isNotEmpty() == true) {
                    fileStore.flushPendingWrites()
                }
                val fileToDelete = File(fileStore.appContext.filesDir, file)
                if (fileToDelete.exists()) {
                    fileToDelete.delete()
                }
            }
        }
    }

    internal companion object {
        /**
         * Delay between scheduled rotations.
         */
        val MAX_FILE_AGE = hours(1)
    }

}
