/*
 * Sends log entries to registered listeners on an executor, drops entries below a minimum level,
 * and forwards accepted entries up a chain of parent loggers. Callers start with a level method
 * such as info, add data, tags or an error to the returned builder, and then call log(). That call
 * freezes the builder into an immutable LogItem.
 */
package io.privonor.logger

import io.privonor.utils.Time
import io.privonor.utils.now

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

open class JoeLogger(
    private val levelFilter: LogLevel = LogLevel.TRACE,
    private val parent: JoeLogger? = null,
    private val executor: Executor,
) {
    /**
     * The copy-on-write list lets listeners be added or removed while an executor task is
     * iterating over them.
     */
    private val listeners = CopyOnWriteArrayList<LogListener>()

    fun addListener(listener: LogListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: LogListener) {
        listeners.remove(listener)
    }

    fun removeAllListeners() = listeners.clear()

    fun log(logItem: LogItem) {
        executor.execute {
            // An item below this logger's filter is dropped here and never reaches the parent,
            // even if the parent's filter would accept it.
            if (logItem.level >= levelFilter) {
                listeners.forEach { listener ->
                    listener.onLog(logItem)
                }
                // The parent queues the item on its own executor and applies its own filter, so
                // parent listeners run after this logger's listeners.
                parent?.log(logItem)
            }
        }
    }

    /**
     * These only create a builder, and nothing is sent until its log() is called.
     */
    fun trace(message: String) = Log(LogLevel.TRACE, message)
    fun debug(message: String) = Log(LogLevel.DEBUG, message)
    fun info(message: String) = Log(LogLevel.INFO, message)
    fun warn(message: String) = Log(LogLevel.WARN, message)
    fun error(message: String) = Log(LogLevel.ERROR, message)
    fun critical(message: String) = Log(LogLevel.CRITICAL, message)

    /**
     * The timestamp defaults to when the builder is created, not when log() runs.
     */
    inner class Log(
        private val level: LogLevel,
        private val message: String,
        private val timestamp: Time = now(),
    ) {
        private var throwable: Throwable? = null
        private val tags = mutableSetOf<LogTag>()
        private val logData = mutableMapOf<String, Any?>()

        fun withData(key: String, value: Any?) = apply {
            logData[key] = value
        }

        // A later pair with the same key overwrites an earlier one.
        fun withData(vararg data: Pair<String, Any?>) = apply {
            data.forEach { (key, value) ->
                withData(key, value)
            }
        }

        fun withData(map: Map<String, Any?>) = apply {
            logData.putAll(map)
        }

        fun withError(value: Throwable) = apply {
            throwable = value
        }

        fun withTag(vararg values: LogTag) = apply {
            tags.addAll(values)
        }

        fun withTag(tags: List<LogTag>) = apply {
            this.tags.addAll(tags)
        }

        // Tags and data are copied, so changes made to the builder afterwards do not alter an item
        // already queued.
        fun log() {
            this@JoeLogger.log(
                LogItem(
                    timestamp = timestamp,
                    level = level,
                    message = message,
                    tags = tags.toSet(),
                    throwable = throwable,
                    logData = logData.toMap()
                )
            )
        }

    }

    data class LogItem(
        val timestamp: Time = now(),
        val level: LogLevel,
        val message: String,
        val tags: Set<LogTag> = emptySet(),
        val throwable: Throwable? = null,
        val logData: Map<String, Any?> = emptyMap(),
    )
}
