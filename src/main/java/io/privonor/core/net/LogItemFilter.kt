package io.privonor.core.net

import io.privonor.logger.JoeLogger
import io.privonor.logger.LogLevel
import io.privonor.utils.debug

object LogItemFilter : (JoeLogger.LogItem) -> Boolean {
    /**
     * When debug is off, only INFO items and above pass.
     */
    override fun invoke(item: JoeLogger.LogItem): Boolean =
        debug || item.level >= LogLevel.INFO
}
