/*
 * Tears down SDK runtime state in separate steps that the caller invokes one by one. Each method
 * wraps its work in try/catch and logs an Exception as a trace line naming the step, so a failing
 * step does not stop the caller from running the rest. The steps clear shared singletons:
 * InitState's atomic flags and pending listeners, ServiceStarter's queued init requests, lazily
 * built ServiceLocator dependencies, CrashReporter.instance, dispatcher queues and scheduled
 * background work. The steps do not enforce an order among themselves; the caller picks it.
 */
package io.privonor.core.net

import android.content.Context

import io.privonor.sdk.studio.PlaytimeStudio

/**
 * A helper object responsible for de-initializing SDK components.
 * It provides a set of steps to clean up resources, stop services, and reset states.
 */
object DeinitHelper {

    /**
     * Aborts any in-flight initialization requests.
     */
    fun abortInFlightInit() {
        try {
            // Init listeners are dropped only when an init is marked in flight; they are cleared,
            // not called back.
            if (InitState.inFlight.get()) {
                InitState.inFlight.set(false)
                InitState.pendingListeners.clear()
            }
            // Queued start requests are cleared whether or not an init was in flight.
            ServiceStarter.pendingInitRequests.clear()
        } catch (e: Exception) {
            LoggerHolder.logger.value.trace("deinit step 'abortInFlightInit' failed: ${e.message}")
                .withTag(LogTags.playtimeTag)
                .log()
        }
    }

    /**
     * Stops background services.
     *
     * @param context The context to use for stopping services.
     */
    fun stopServices(context: Context) {
        try {
            ServiceStarter.logTag
            ServiceStarter.stopDeviceStatusService(context)
        } catch (e: Exception) {
            LoggerHolder.logger.value.trace("deinit step 'stopServices' failed: ${e.message}")
                .withTag(LogTags.playtimeTag)
                .log()
        }
    }

    /**
     * Resets all initialization-related state flags.
     */
    fun resetInitializationState() {
        try {
            // Every flag is forced to false whatever its current value. isInitialized is set last,
            // so if clearing the listeners throws, it keeps its old value.
            InitState.inFlight.set(false)
            InitState.initStarted.set(false)
            InitState.initCompleted.set(false)
            InitState.pendingListeners.clear()
            InitState.isInitialized.set(false)
        } catch (e: Exception) {
            LoggerHolder.logger.value.trace("deinit step 'resetInitializationState' failed: ${e.message}")
                .withTag(LogTags.playtimeTag)
                .log()
        }
    }

    /**
     * Fails any pending registration listeners.
     */
    fun resetRegistrationFlow() {
        try {
            // Pending registration listeners are failed rather than dropped, so callers waiting on
            // registration get a result.
            ServiceLocator.registrationFlow.value.failAllListeners()
        } catch (e: Exception) {
            LoggerHolder.logger.value.trace("deinit step 'resetRegistrationFlow' failed: ${e.message}")
                .withTag(LogTags.playtimeTag)
                .log()
        }
    }

    /**
     * Resets the state of the PlaytimeStudio feature.
     */
    fun resetStudioState() {
        try {
            PlaytimeStudio.resetInternal()
        } catch (e: Exception) {
            LoggerHolder.logger.value.trace("deinit step 'resetStudioState' failed: ${e.message}")
                .withTag(LogTags.playtimeTag)
                .log()
        }
    }

    /**
     * Volatile, so a write from one thread is seen by reads on other threads without locking.
     */
    @Volatile
    var deinitRunning = false
    fun restoreUncaughtExceptionHandler() {
        try {
            // With no reporter installed there is no handler to restore, and the method returns
            // with nothing changed.
            val saved = CrashReporter.instance ?: return
            // only restore if we're still the active handler; if someone
            // else has installed a handler meanwhile, leave it alone.
            if (java.lang.Thread.getDefaultUncaughtExceptionHandler() === saved) {
                // Puts back the handler that was active before the reporter was installed. This
                // runs only while the reporter is still the default, so a handler installed later
                // by other code stays in place.
                java.lang.Thread.setDefaultUncaughtExceptionHandler(saved.previousHandler)
            }
            // Cleared even when the reporter was no longer the default handler, so a later install
            // starts from an empty slot.
            CrashReporter.instance = null
        } catch (e: Exception) {
            LoggerHolder.logger.value.trace("deinit step 'restoreUncaughtExceptionHandler' failed: ${e.message}")
                .withTag(LogTags.playtimeTag)
                .log()
        }
    }


    fun unregisterLifecycleCallbacks() {
        try {
            // The safe cast yields null when the notifier does not implement
            // ActivityCallbackTarget, and then nothing is unregistered and no exception is raised.
            val notifier = ServiceLocator.appStateNotifier.value as? ActivityCallbackTarget
            notifier?.unregister()
        } catch (e: Exception) {
            LoggerHolder.logger.value.trace("deinit step 'unregisterLifecycleCallbacks' failed: ${e.message}")
                .withTag(LogTags.playtimeTag)
                .log()
        }
    }

    /**
     * Clears all registered listeners and event managers.
     */
    fun clearListeners() {
        // Four independent try blocks follow, each with its own log label, so a failure in one
        // does not skip the others.
        try {
            val eventManager = ServiceLocator.eventDispatcher.value
            eventManager.listener = null
            eventManager.eventNames.clear()
            // Events queued on the dispatcher's shared pending list are discarded, not delivered.
            PlaytimeEventDispatcher.pendingEvents.clear()
        } catch (e: Exception) {
            LoggerHolder.logger.value.trace("deinit step 'clearEventManager' failed: ${e.message}")
                .withTag(LogTags.playtimeTag)
                .log()
        }
        try {
            ServiceLocator.catalogManager.value.catalogListener = null
        } catch (e: Exception) {
            LoggerHolder.logger.value.trace("deinit step 'clearCatalogListener' failed: ${e.message}")
                .withTag(LogTags.playtimeTag)
                .log()
        }
        try {
            ServiceLocator.catalogManager.value
            ServiceLocator.eventDispatcher.value.listener = null
        } catch (e: Exception) {
            LoggerHolder.logger.value.trace("deinit step 'clearEventListener' failed: ${e.message}")
                .withTag(LogTags.playtimeTag)
                .log()
        }
        try {
            ActiveRegistry.getInstance()
            // The cache clearing runs asynchronously on the cpu executor, so this method can
            // return before the cache is empty. A failure here is logged as 'clearClickNotifier'.
            IoExecutors.executorScope.value.cpu(ClearCacheAction.getInstance())
        } catch (e: Exception) {
            LoggerHolder.logger.value.trace("deinit step 'clearClickNotifier' failed: ${e.message}")
                .withTag(LogTags.playtimeTag)
                .log()
        }
    }

    /**
     * Cancels any scheduled background work.
     *
     * @param context The context to use for canceling work.
     */
    fun cancelBackgroundWork(context: Context) {
        try {
            // Cancels all scheduled work through the given context.
            BackgroundWorkManager.cancelAll(context)
        } catch (e: Exception) {
            LoggerHolder.logger.value.trace("deinit step 'cancelBackgroundWork' failed: ${e.message}")
                .withTag(LogTags.playtimeTag)
                .log()
        }
    }
}
