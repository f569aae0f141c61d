package io.privonor.core.net

import io.privonor.logger.JoeLogger
import io.privonor.logger.LogTag

object LogHelper {
    @JvmStatic
    fun logWithTags(log: JoeLogger.Log, tags: Array<LogTag>, e: Exception) = LogUtils.logError(log, tags, e)
}
