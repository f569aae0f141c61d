package io.privonor.foundation

import io.privonor.logger.LogLevel
import io.privonor.logging.SDKLoggingRemoteConfigProvider
import io.privonor.logging.dto.DiskStorageItem
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Reads the remote log levels. With escalation on, a stored item at or above the escalation
 * level calls onEscalation with that level.
 */
class RemoteLogConfigReader(
    private val remoteConfigProvider: SDKLoggingRemoteConfigProvider,
    private val onEscalation: (LogLevel) -> Unit = {},
) {
    /** The minimal level the remote config asked for, as last read. */
    val lastKnownLevel = MutableStateFlow(parse(remoteConfigProvider.minimalLogsLevel))

    fun check(item: DiskStorageItem) {
        lastKnownLevel.value = parse(remoteConfigProvider.minimalLogsLevel)
        if (!remoteConfigProvider.enableForceSendLogsEscalation) return
        val escalation = parse(remoteConfigProvider.minimalEscalationLogsLevel) ?: return
        if (item.level >= escalation.ordinal) onEscalation(escalation)
    }

    private fun parse(level: String?): LogLevel? = when (level?.lowercase()) {
        "trace" -> LogLevel.TRACE
        "debug" -> LogLevel.DEBUG
        "info" -> LogLevel.INFO
        "warn", "warning" -> LogLevel.WARN
        "error" -> LogLevel.ERROR
        "fault", "critical" -> LogLevel.CRITICAL
        else -> null
    }
}
