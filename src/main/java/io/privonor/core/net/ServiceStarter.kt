/*
 * Starts the SDK. init and initialize both lead into initializeSdk, which uses the
 * SdkState.initializing flag to let one start-up run at a time and parks later calls, each with
 * its timer, in pendingInitRequests. A running start-up binds the context, records package names,
 * stops outside the main process, registers the caller's listener and installs a crash handler. It
 * then hands the rest to background tasks. processQueuedInit replays the oldest parked request,
 * and stopDeviceStatusService separately tears down the device-status service.
 */
package io.privonor.core.net

import android.content.Context
import android.content.Intent
import io.privonor.internal.InitType
import io.privonor.monitoring.AsyncTimer
import io.privonor.monitoring.MetricName
import io.privonor.sdk.PlaytimeException
import io.privonor.sdk.PlaytimeInitialisationListener
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.internal.DeviceStatusService
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue

internal object ServiceStarter {

    val logTag = LogTags.initTag

    @Volatile
    var deviceStatusConnection: PrivonorServiceConnection? = null

    /**
     * Thread-safe FIFO of init calls that arrived while another was running; each keeps its
     * already-started timer, so the measured time includes the wait.
     */
    val pendingInitRequests = ConcurrentLinkedQueue<PendingInitRequest>()

    fun stopDeviceStatusService(context: Context) {
        try {
            deviceStatusConnection?.also {
                context.applicationContext.unbindService(it)
            }
        } catch (e: Exception) {
            LoggerHolder.logger.value.warn("Failed to unbind DeviceStatusService")
                .withTag(LogTags.initializerTag)
                .withError(e)
                .log()
        } finally {
            deviceStatusConnection = null
        }
        // Stopping runs even when unbinding failed, because the two steps sit in separate try
        // blocks.
        try {
            context.stopService(Intent(context, DeviceStatusService::class.java))
        } catch (e: Exception) {
            LogUtils.logError(
                LoggerHolder.logger.value.warn("Failed to stop DeviceStatusService"),
                arrayOf(LogTags.initializerTag),
                e
            )
        }
    }

    fun processQueuedInit() {
        // Takes only the head request and does nothing on an empty queue; the stored timer is
        // passed on, so no new one starts.
        pendingInitRequests.poll()?.let {
            initializeSdk(
                ServiceLocator.appContext,
                it.sdkHash,
                it.options,
                it.initType,
                it.listener,
                it.initMetric
            )
        }
    }

    fun init(
        context: Context,
        hash: String?,
        options: PlaytimeOptions? = PlaytimeOptions(),
        initType: InitType,
        initializationListener: PlaytimeInitialisationListener? = null
    ) {
        initializeSdk(context, hash, options, initType, initializationListener, null)
    }

    fun initialize(
        options: PlaytimeOptions?,
        initType: InitType,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        val context = ServiceLocator.appContext
        // A hash in the options wins; with null options or a null hash, the stored preference
        // value is used.
        val hash = options?.sdkHash ?: ServiceLocator.sdkPreferences.value.sdkHash
        val wrapper = ServiceLocator.manifestMetaData.value.manifestParser.readWrapperName()
        options?.wrapper = wrapper
        val listener = InitCallbackAdapter(onSuccess, onFailure)
        initializeSdk(context, hash, options, initType, listener, null)
    }

    fun initializeSdk(
        context: Context,
        hash: String?,
        options: PlaytimeOptions?,
        initType: InitType,
        initializationListener: PlaytimeInitialisationListener?,
        initMetric: AsyncTimer?
    ) {
        // This runs on every call, including calls that are then queued.
        val notifier = ServiceLocator.appStateNotifier.value
        if (notifier is ActivityCallbackTarget) {
            notifier.register()
        }

        var sdkMonitor = initMetric
        // A timer that is passed in is reused; otherwise InitType.AUTO starts PLAYTIME_AUTO_INIT
        // and any other type starts PLAYTIME_INIT.
        if (sdkMonitor == null) {
            sdkMonitor = if (initType == InitType.AUTO) {
                ServiceLocator.sdkMonitor.value.startAsyncTimer(MetricName.PLAYTIME_AUTO_INIT)
            } else {
                ServiceLocator.sdkMonitor.value.startAsyncTimer(MetricName.PLAYTIME_INIT)
            }
        }

        // Only one init runs at a time; later requests wait in the queue
        if (!SdkState.initializing.compareAndSet(false, true)) {
            LoggerHolder.logger.value.debug("Already initializing. Queueing init request.")
                .withTag(logTag)
                .log()
            pendingInitRequests.add(
                PendingInitRequest(
                    hash,
                    options,
                    initializationListener,
                    initType,
                    sdkMonitor
                )
            )
            return
        }

        ServiceLocator.bindContext(context)
        val packageName = context.packageName
        try {
            // hostPackageName is set only for a non-empty name, while packageName is always set;
            // an exception is logged and start-up continues.
            if (!StringUtils.isEmpty(packageName)) {
                ProcessUtils.hostPackageName.set(packageName)
            }
            ProcessUtils.packageName.set(context.packageName)
        } catch (e: Exception) {
            LogUtils.logError(
                LoggerHolder.logger.value.warn("Exception while setting up package name"),
                ProcessUtils.logTag,
                e
            )
        }
        // Outside the main process the run is abandoned: the caller gets INIT_NOT_RUN_IN_MAIN, the
        // registered listeners are dropped and the timer is cancelled.
        if (!ProcessUtils.isMainProcess()) {
            LoggerHolder.logger.value
                .info("Init() Method should only run on the main process")
                .withTag(LogTags.initTag)
                .log()
            initializationListener?.onInitialisationError(PlaytimeException.Errors.INIT_NOT_RUN_IN_MAIN.throwable)
            // The flag is cleared before processQueuedInit, so the replayed request passes
            // compareAndSet instead of being queued again.
            SdkState.initializing.set(false)
            SdkState.listeners.clear()
            sdkMonitor.cancel()
            processQueuedInit()
            return
        }

        // Register the caller's listener for the init result
        val wrapper = InitListenerWrapper(initializationListener)
        SdkState.listeners.add(wrapper)

        val preferences = ServiceLocator.sdkPreferences.value
        val initializer =
            SdkInitializer(context, preferences, initType, sdkMonitor, initializationListener)
        val isAutoInit = initType == InitType.AUTO
        // This is nanoTime, which is only good for measuring elapsed time, not wall-clock time.
        initializer.initStartTime = System.nanoTime()
        // A new random UUID is stored under "aj" only while SdkState.started is false.
        if (!SdkState.started.get()) {
            preferences.setValue("aj", UUID.randomUUID().toString())
        }

        // Install the SDK crash handler once, wrapping the current default handler
        try {
            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            // The is-check stops repeated inits from wrapping a CrashReporter inside another one;
            // the previous handler, which may be null, is handed to the new reporter.
            if (defaultHandler !is CrashReporter) {
                val crashHandler = CrashReporter(defaultHandler)
                Thread.setDefaultUncaughtExceptionHandler(crashHandler)
                CrashReporter.instance = crashHandler
            }
        } catch (e: Exception) {
            LogUtils.logError(
                LoggerHolder.logger.value.warn("Error in setupReporting"),
                arrayOf(LogTags.errorReportingTag),
                e
            )
        }

        // The purge goes to the CPU pool and both start tasks go to the IO pool; initializeSdk
        // returns without waiting for any of them.
        IoExecutors.executorScope.value.cpu(ExpiredClickPurger.instance)
        IoExecutors.executorScope.value.io(SdkStartTask(initializer))
        IoExecutors.executorScope.value.io(
            PlaytimeInitTask(initializer, isAutoInit, options, hash)
        )
    }
}
