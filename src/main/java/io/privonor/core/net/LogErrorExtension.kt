package io.privonor.core.net

import io.privonor.logger.JoeLogger
import io.privonor.logger.LogTag

/** Logs the entry with the tags and the error, as [LogUtils.logError] does. */
internal fun JoeLogger.Log.logError(tags: Array<LogTag>, error: Throwable) = withTag(*tags).withError(error).log()
