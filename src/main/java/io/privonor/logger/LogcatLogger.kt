package io.privonor.logger

import android.util.Log
import io.privonor.logger.JoeLogger.LogItem

/**
 * Adds a Logcat logging listener to this [JoeLogger].
 *
 * When a log matches the given [predicate], the message is forwarded
 * to Android's system Logcat with the specified [logcatTag].
 *
 * The log message includes:
 * - all associated [JoeLogger.LogItem.tags] (formatted as `[TAG1, TAG2] `)
 * - the log [JoeLogger.LogItem.message]
 * - optional structured [JoeLogger.LogItem.logData] (appended as a string)
 *
 * It also forwards any [JoeLogger.LogItem.throwable] to Logcat.
 *
 * @param logcatTag The tag under which logs will appear in Logcat.
 * @param predicate A filter determining which logs are forwarded.
 *                  Defaults to forwarding all logs.
 */
fun JoeLogger.withLogCatLogging(
    logcatTag: String,
    predicate: (LogItem) -> Boolean = { true },
) {
    // The predicate runs for every log item, and items it rejects produce no Logcat output.
    addListener { log ->
        if (predicate(log)) {
            // Tags use fullLabel. A space is always appended after the message. For example, tags
            // A and B with message "hi" and empty logData give "[A, B] hi ".
            val message: String =
                StringBuilder()
                    // `[tag] ` if tags are present
                    .append(
                        if (log.tags.isEmpty()) ""
                        else log.tags.joinToString(prefix = "[", postfix = "] ", separator = ", ") { it.fullLabel },
                    )
                    // `message `
                    .append(log.message)
                    .append(' ')
                    // `logData.toString()` if logData is non-empty
                    .append(log.logData?.takeIf { it.isNotEmpty() }?.toString() ?: "")
                    .toString()

            // This may be null, in which case only the message is logged.
            val throwable = log.throwable

            // Any level not listed below is not written to Logcat.
            when (log.level) {
                LogLevel.TRACE -> Log.v(logcatTag, message, throwable)
                LogLevel.DEBUG -> Log.d(logcatTag, message, throwable)
                LogLevel.INFO -> Log.i(logcatTag, message, throwable)
                LogLevel.WARN -> Log.w(logcatTag, message, throwable)
                LogLevel.ERROR -> Log.e(logcatTag, message, throwable)
                LogLevel.CRITICAL -> Log.wtf(logcatTag, message, throwable)
                else -> Unit
            }
        }
    }
}
