package io.privonor.core.net

import io.privonor.logging.SDKLoggingRemoteConfigProvider
import io.privonor.monitoring.SDKMonitoringRemoteConfigProvider

/** The logging and metrics settings the backend sent at init (kept as config_* by PrivonorUtils.saveConfigs). */
internal class SdkRemoteConfig(private val prefs: SdkPreferences) : SDKLoggingRemoteConfigProvider, SDKMonitoringRemoteConfigProvider {
    override val logsPublicKey: String? get() = prefs.getString("config_LogsPublicKey")
    override val stackTraceMaxDepth: Int get() = prefs.getInteger("config_LogsStackTraceMaxDepth", 20)
    override val enableSDKLogs: Boolean get() = prefs.storage.get("config_EnableSDKLogs", false)
    override val minimalLogsLevel: String? get() = prefs.getString("config_MinimalLogsLevel")
    override val minimalEscalationLogsLevel: String? get() = prefs.getString("config_MinimalEscalationLogsLevel")
    override val enableForceSendLogsEscalation: Boolean get() = prefs.storage.get("config_EnableForceSendLogsEscalation", false)
    override val enableSDKMetrics: Boolean get() = prefs.storage.get("config_EnableSDKMetrics", false)
}
