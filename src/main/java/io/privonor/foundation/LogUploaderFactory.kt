/*
 * Builds a new LogFileManager on each call, giving it the logging service's Moshi instance, file
 * rotator, file store, executor scope and remote config provider.
 */
package io.privonor.foundation

import io.privonor.logging.SDKLoggingService

internal class LogUploaderFactory(
    private val service: SDKLoggingService
) : () -> LogFileManager {
    override fun invoke(): LogFileManager {
        return LogFileManager(
            moshi = service.moshi,
            fileRotator = service.logFileRotator,
            fileStore = service.logFileStore,
            executor = service.executorScope,
            remoteConfigProvider = service.remoteConfigProvider
        )
    }
}
