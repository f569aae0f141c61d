/*
 * Handles a failed log-batch upload. It logs a warning with the error when both a config and a
 * logger exist, then always runs the reset action.
 */
package io.privonor.foundation

class LogBatchFailureHandler(
    private val logBackendSender: LogSender,
    private val onDone: ResetSendStateAction
) : (HttpException) -> Unit {
    override fun invoke(networkException: HttpException) {
        logBackendSender.logConfig
                ?.also { config ->
                        config.logger
                                ?.warn("Failed to batch logs for sending.")
                                ?.withTag(config.logTag)
                                ?.withError(networkException)
                                ?.log()
                    }
        // Runs even when logging is skipped, so the sending and flushing flags are cleared and a
        // pending retry can start.
        onDone()
    }
}
