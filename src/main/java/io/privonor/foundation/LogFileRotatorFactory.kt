/*
 * Creates a new LogFileRotator on each call, bound to the logging service's application context.
 */
package io.privonor.foundation

import io.privonor.logging.SDKLoggingService

internal class LogFileRotatorFactory(
    private val service: SDKLoggingService
) : () -> LogFileRotator {
    override fun invoke(): LogFileRotator {
        return LogFileRotator(appContext = service.appContext)
    }
}
