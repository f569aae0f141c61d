package io.privonor.logging

/**
 * A wrapper for the remote config parameters of the SDK logging.
 *
 */
interface SDKLoggingRemoteConfigProvider {

    /**
     * The public key used for the logs.
     */
    val logsPublicKey: String?

    /**
     * Depth (max) used to clip all log stack traces.
     */
    val stackTraceMaxDepth: Int
    /**
     * The level thresholds are nullable strings, not LogLevel values.
     */
    val enableSDKLogs: Boolean
    val minimalLogsLevel: String?
    val minimalEscalationLogsLevel: String?
    val enableForceSendLogsEscalation: Boolean
}
