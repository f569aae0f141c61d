package io.privonor.logging

import android.content.Context
import com.squareup.moshi.Moshi
import io.privonor.executor.JoExecutorScope
import io.privonor.foundation.AppStateSchedulingHandler
import io.privonor.foundation.DiskItemHandler
import io.privonor.foundation.FoundationComponentFactory
import io.privonor.foundation.LogLineEncryptor
import io.privonor.foundation.LogExporterFactory
import io.privonor.foundation.LogFileRotatorFactory
import io.privonor.foundation.LogFileStore
import io.privonor.foundation.LogPipelineFactory
import io.privonor.foundation.LogUploaderFactory
import io.privonor.foundation.LoggingServiceStopAction
import io.privonor.foundation.RemoteLogConfigReader
import io.privonor.foundation.SdkLogSender
import io.privonor.foundation.SdkMetaDataFactory
import io.privonor.internal.lifecycle.AppStateNotifier
import io.privonor.johttp.JoHttp
import io.privonor.logger.JoeLogger.LogItem
import io.privonor.logger.LogConfig
import io.privonor.logger.LogLevel
import io.privonor.utils.ActivityTracker
import io.privonor.utils.ShakeDetector

/**
 * Central orchestrator for SDK logging.
 *
 * This class wires together the various components of the logging system:
 * - File system management via [LogFileStore]
 * - Disk writing and rotation via [LogFileManager] and [LogFileRotator]
 * - Log buffering and export via [SdkLogSender] and [LogExporter]
 * - Remote configuration via [RemoteLogConfigReader]
 * - Log uploading through [LogSender]
 * - Shake-to-export via [ShakeDetector]
 *
 * It also reacts to lifecycle changes and device shakes when enabled.
 *
 * @property moshi Shared JSON serializer instance.
 * @property joHttp HTTP client for sending logs remotely.
 * @property appContext Application context for storage and lifecycle monitoring.
 * @property executorScope Executor used to run background tasks.
 * @property appStateNotifier Emits app state changes (background/foreground).
 * @property sdkLoggingRemoteConfigProvider Provides dynamic SDK logging configuration.
 * @property sdkLoggingMetadataProvider Supplies user/device metadata for log enrichment.
 * @property logConfig Optional static override for log configuration.
 * @property activityTracker Used to access the current [android.app.Activity] (to detect shake events).
 */
class SDKLoggingService(
    internal val moshi: Moshi,
    private val joHttp: JoHttp,
    internal val appContext: Context,
    internal val executorScope: JoExecutorScope,
    private val appStateNotifier: AppStateNotifier,
    internal val remoteConfigProvider: SDKLoggingRemoteConfigProvider,
    private val sdkLoggingMetadataProvider: SDKLoggingMetadataProvider,
    internal val logConfig: LogConfig? = null,
    private val activityTracker: ActivityTracker,
) {

    /**
     * Every component is lazy, so the rotator, store, writer and sender chain is built on first
     * use in dependency order, not in declaration order.
     */
    internal val logFileRotator by lazy(LogFileRotatorFactory(this))

    /**
     * Lines are encrypted on disk with the device's log key.
     */
    internal val logFileStore by lazy {
        LogFileStore(appContext, LogLineEncryptor(FoundationComponentFactory.create(appContext)), executorScope, logConfig)
    }

    internal val logDiskWriter by lazy(LogUploaderFactory(this))

    /**
     * Posts encrypted batches to the backend with the metadata of the provider.
     */
    internal val logRepository by lazy {
        SdkLogSender(joHttp, SdkMetaDataFactory(sdkLoggingMetadataProvider))
    }

    /**
     * The sender, exporter and disk writer share one logFileStore, so they read and write the same
     * files.
     */
    internal val logBackendSender by lazy(LogPipelineFactory(this))

    internal val logFileExporter by lazy(LogExporterFactory(this))

    /**
     * The callback ignores the reported level: it writes the buffered lines, sends all of today's
     * logs, and exports them on IO when a current activity exists.
     */
    internal val logEscalationWatcher: RemoteLogConfigReader by lazy {
        RemoteLogConfigReader(remoteConfigProvider) { level ->
            // Flush buffer & send logs immediately
            logDiskWriter.flush()
            logBackendSender.sendStoredLogs(true)

            executorScope.io {
                activityTracker.getCurrentActivity()?.let {
                    logFileExporter.exportLogs(it)
                }
            }
        }
    }

    /**
     * Shaking the device flushes the log buffer and exports the logs
     * when the last known log level is TRACE.
     */
    internal val shakeDetector by lazy {
        // A shake only takes effect while the last known level is TRACE; otherwise it is ignored.
        ShakeDetector(context = appContext, onShakeDetected = Runnable {
            executorScope.io {
                if (logEscalationWatcher.lastKnownLevel.value == LogLevel.TRACE) {
                    logDiskWriter.flush()

                    activityTracker.getCurrentActivity()?.let {
                        logFileExporter.exportLogs(it)
                    }
                }
            }
        })
    }

    /**
     * This runs during construction and passes this before any lazy component exists.
     */
    init {
        appStateNotifier.onStateChange(AppStateSchedulingHandler(this))
    }

    /**
     * Starts the background work of the logging on the IO executor.
     */
    internal fun startScheduling() {
        // The sender and shake detector are first created here, on the IO executor, not on the
        // caller's thread.
        executorScope.io {
            logBackendSender.startScheduling()
            shakeDetector.start()
        }
    }

    /**
     * Stops the background work of the logging on the IO executor.
     */
    internal fun stopScheduling() {
        executorScope.io(LoggingServiceStopAction(this))
    }

    /**
     * Stores the given log item async in the file.
     */
    fun recordLog(logItem: LogItem) {
        with(logDiskWriter) {
            // The handler gets the service itself, not the writer.
            handleLog(logItem, DiskItemHandler(this@SDKLoggingService))
        }
    }

}
