package io.privonor.foundation

import io.privonor.logging.SDKLoggingService

internal class LogPipelineFactory(
    private val service: SDKLoggingService
) : () -> LogSender {
    /**
     * Each call builds a new LogSender; only the encryptor and serializer are created here, and
     * everything else comes from the service.
     */
    override fun invoke(): LogSender {
        return LogSender(
            logConfig = service.logConfig,
            fileStore = service.logFileStore,
            executorScope = service.executorScope,
            fileRotator = service.logFileRotator,
            logFileExporter = service.logFileExporter,
            logEncryptor = LogEncryptor(service.remoteConfigProvider),
            remoteConfigProvider = service.remoteConfigProvider,
            logRepository = service.logRepository,
            logPayloadSerializer = LogPayloadSerializer(service.joshi)
        )
    }
}
