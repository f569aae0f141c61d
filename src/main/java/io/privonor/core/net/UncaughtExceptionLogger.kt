/*
 * Logs each uncaught executor exception as a critical entry with the executor type and thread
 * name, without rethrowing it.
 */
package io.privonor.core.net

import io.privonor.executor.JoExecutor

internal object UncaughtExceptionLogger : (JoExecutor.Type, String, Throwable) -> Unit {
    override fun invoke(type: JoExecutor.Type, threadName: String, error: Throwable) {
        LoggerHolder.logger.value.critical("Uncaught exception in executor scope")
            .withData("Type" to type, "Name" to threadName)
            .withError(error)
            .log()
    }
}
