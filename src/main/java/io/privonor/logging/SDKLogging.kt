package io.privonor.logging

import io.privonor.logger.JoeLogger.LogItem

/**
 * Provides a simple interface for recording SDK log items.
 *
 * This class acts as a thin wrapper around [SDKLoggingService],
 * which is responsible for the actual storage and sending of logs.
 *
 * @property sdkLoggingService The service responsible for recording log items.
 */
class SDKLogging(
    private val sdkLoggingService: SDKLoggingService
) {

    /**
     * Records a [LogItem] in the underlying [SDKLoggingService].
     *
     * @param logItem The log item to be recorded.
     */
    fun recordLog(logItem: LogItem) {
        // There is no filtering or buffering here, so every item goes straight to the service.
        sdkLoggingService.recordLog(logItem)
    }
}
