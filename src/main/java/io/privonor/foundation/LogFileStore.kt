package io.privonor.foundation

import android.content.Context
import io.privonor.executor.JoExecutorScope
import io.privonor.logger.LogConfig
import io.privonor.utils.Time
import io.privonor.utils.seconds
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Responsible to handle the storage of log lines in the file system for each LogFile.
 */
class LogFileStore (
    internal val appContext: Context,
    internal val logEncryptor: LogLineEncryptor,
    val executorScope: JoExecutorScope,
    internal val logConfig: LogConfig?
    ) {
    internal val pendingWrites = HashMap<String, String>()
    val isFlushing = AtomicBoolean(false)
    var lastFlushTime: Time? = null

    /**
     * Iterates through the pendingWrite map and flush to app local storage, then clear the pendingWrite map
     */
    internal fun flushPendingWrites() {
        // Resetting this makes any pending LogFlushRescheduler stale, so its chain stops.
        lastFlushTime = null
        synchronized(this) {
            // Returning here keeps pendingWrites for a later flush.
            if (isFlushing.get()) return // A flush is already in progress, do nothing.
            for ((logFileName, messagesToWrite) in pendingWrites) {
                try {
                    // MODE_APPEND adds to an existing hourly file instead of replacing it.
                    appContext.openFileOutput(logFileName, Context.MODE_APPEND or Context.MODE_PRIVATE)
                        .use { it.write(messagesToWrite.toByteArray()) }
                } catch (e: Exception) {
                    // A failed write is only printed; its lines are dropped by the clear below.
                    e.printStackTrace()
                }
            }
            pendingWrites.clear()
        }
    }

    companion object {
        val flushInterval: Time = seconds(5L) // flush every 5 seconds
    }

}
