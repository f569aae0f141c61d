package io.privonor.logging

import android.content.Context
import io.privonor.executor.JoExecutorScope
import io.privonor.foundation.AppStateSchedulingHandler
import io.privonor.foundation.DiskItemHandler
import io.privonor.foundation.LogExporter
import io.privonor.foundation.LogFileManager
import io.privonor.foundation.LogFileRotator
import io.privonor.foundation.LogFileStore
import io.privonor.foundation.LogSender
import io.privonor.foundation.RemoteLogConfigReader
import io.privonor.foundation.SdkLogSender
import io.privonor.internal.lifecycle.AppStateNotifier
import io.privonor.johttp.JoHttp
import io.privonor.joshi.Joshi
import io.privonor.logger.JoeLogger.LogItem
import io.privonor.logger.LogConfig
import io.privonor.logger.LogLevel
import io.privonor.utils.ActivityTracker
import io.privonor.utils.ShakeDetector
import kotlin.time.Duration.Companion.minutes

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
 * @property joshi Shared JSON serializer instance.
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
    private val joshi: Joshi,
    private val joHttp: JoHttp,
    private val appContext: Context,
    private val executorScope: JoExecutorScope,
    private val appStateNotifier: AppStateNotifier,
    private val sdkLoggingRemoteConfigProvider: SDKLoggingRemoteConfigProvider,
    private val sdkLoggingMetadataProvider: SDKLoggingMetadataProvider,
    private val logConfig: LogConfig? = null,
    private val activityTracker: ActivityTracker,
) {

    /**
     * Every component is lazy, so the rotator, store, writer and sender chain is built on first
     * use in dependency order, not in declaration order.
     */
    private val logFileRotator by lazy {
        LogFileRotator(
            rotationInterval = LogFileStore.LOG_FILE_NAME_SUFFIX_ROTATION_INTERVAL_MS,
            executor = executorScope,
        )
    }

    private val logFileStore by lazy {
        LogFileStore(
            logFileRotator = logFileRotator,
            appContext = appContext,
            olderFileDuration = LogFileStore.OLDER_THAN_24_H,
            joshi = joshi,
            executor = executorScope,
        )
    }

    private val logDiskWriter by lazy {
        LogFileManager(logFileStore = logFileStore, executor = executorScope)
    }

    /**
     * The buffer flushes every 10 minutes, and also immediately on escalation or shake.
     */
    private val logRepository by lazy {
        SdkLogSender(
            logWriter = logDiskWriter,
            executor = executorScope,
            flushInterval = 10.minutes,
        )
    }

    /**
     * The sender, exporter and disk writer share one logFileStore, so they read and write the same
     * files.
     */
    private val logBackendSender by lazy {
        LogSender(
            joHttp,
            logFileStore,
            executorScope,
            metadataProvider = sdkLoggingMetadataProvider,
        )
    }

    private val logFileExporter by lazy {
        LogExporter(
            joshi = joshi,
            appContext = appContext,
            remoteConfigProvider = sdkLoggingRemoteConfigProvider,
            metadataProvider = sdkLoggingMetadataProvider,
            logFileStore = logFileStore,
            executorScope = executorScope,
        )
    }

    /**
     * The callback ignores the reported level. flush() runs on the calling thread, and export runs
     * on IO only when a current activity exists.
     */
    private val logEscalationWatcher: RemoteLogConfigReader by lazy {
        RemoteLogConfigReader(
            metadataProvider = sdkLoggingMetadataProvider,
            remoteConfigProvider = sdkLoggingRemoteConfigProvider,
        ) { level ->
            // Flush buffer & export logs immediately
            logRepository.flush()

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
    private val shakeDetector by lazy {
        // A shake only takes effect while the last known level is TRACE; otherwise it is ignored.
        ShakeDetector(context = appContext, onShakeDetected = Runnable {
            executorScope.io {
                if (logEscalationWatcher.lastKnownLevel.value == LogLevel.TRACE) {
                    logRepository.flush()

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
        executorScope.io {
            logBackendSender.stopScheduling()
            shakeDetector.stop()
        }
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
