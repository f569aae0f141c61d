/*
 * Assembles a new LogSender on each call from the logging service's components.
 */
package io.privonor.foundation

import io.privonor.logging.SDKLoggingService

internal class LogPipelineFactory(
    private val service: SDKLoggingService
) : () -> LogSender {
    override fun invoke(): LogSender {
        return LogSender(
            logConfig = service.logConfig,
            logFileStore = service.logFileStore,
            executorScope = service.executorScope,
            logFileRotator = service.logFileRotator,
            logFileExporter = service.logFileExporter,
            logBackendEncryptor = LogEncryptor(service.remoteConfigProvider),
            sdkLoggingRemoteConfigProvider = service.remoteConfigProvider,
            logRepository = service.logRepository,
            logBackendEntriesMapper = LogPayloadSerializer(service.moshi)
        )
    }
}
