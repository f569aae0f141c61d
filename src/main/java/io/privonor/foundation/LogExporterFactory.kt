/*
 * Builds a new LogExporter on each call, wired to the logging service's Moshi instance, file
 * rotator, executor scope and file store.
 */
package io.privonor.foundation

import io.privonor.logging.SDKLoggingService

internal class LogExporterFactory(
    private val service: SDKLoggingService
) : () -> LogExporter {
    override fun invoke(): LogExporter {
        return LogExporter(
            moshi = service.moshi,
            fileRotator = service.logFileRotator,
            executorScope = service.executorScope,
            fileStore = service.logFileStore
        )
    }
}
