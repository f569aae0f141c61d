package io.privonor.core.net

import io.privonor.logger.JoeLogger
import io.privonor.logger.LogLevel
import io.privonor.utils.debug

object LogItemFilter : (JoeLogger.LogItem) -> Boolean {
    /**
     * When debug is off, only INFO items pass, so warnings and errors are dropped as well.
     */
    override fun invoke(item: JoeLogger.LogItem): Boolean =
        debug || item.level == LogLevel.INFO
}
