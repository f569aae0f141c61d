/*
 * Records every log item to SDK logging. Items at ERROR level or above also go to the context
 * listener's logger, but only if one is currently held.
 */
package io.privonor.core.net

import io.privonor.logger.JoeLogger
import io.privonor.logger.LogLevel
import io.privonor.logging.SDKLogging

internal class LogItemHandler(val logging: SDKLogging, val components: LoggingComponents) : (JoeLogger.LogItem) -> Unit {
	override fun invoke(logItem: JoeLogger.LogItem) {
		logging.recordLog(logItem)
		val contextListener = components.sentryLogContextListener
		if (logItem.level >= LogLevel.ERROR) {
			val logger = contextListener.holder.reference.get()
			if (logger != null) {
				// The entry is named by the item's first tag, or by "Unknown" when the item has no
				// tags.
				logger.log(if (logItem.tags.isNotEmpty()) logItem.tags.first().toString() else "Unknown", logItem.message)
			}
		}
	}
}
