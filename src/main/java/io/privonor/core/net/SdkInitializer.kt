/*
 * Finishes SDK initialization and decides when a new one is needed. checkForChanges compares the
 * caller's options with stored state and clears InitState.isInitialized when the user ID, SDK
 * hash, params, extensions or profile differ. onInitSuccess and onInitError both take the waiting
 * listeners, set the InitState flags, notify the listeners on the UI thread and dispatch a timed
 * event. Each then settles initMetric and calls ServiceStarter.processQueuedInit. initStartTime
 * must be set before either callback runs, or the reported duration means nothing.
 */
package io.privonor.core.net

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import io.privonor.internal.InitType
import io.privonor.monitoring.AsyncTimer
import io.privonor.sdk.PlaytimeException
import io.privonor.sdk.PlaytimeExtensions
import io.privonor.sdk.PlaytimeInitialisationListener
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.PlaytimeParams
import io.privonor.sdk.internal.DeviceStatusService
import io.privonor.sdk.internal.initStorage
import io.privonor.sdk.internal.parseDate
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException

internal class SdkInitializer(
    val context: Context,
    val sharedPref: SdkPreferences,
    val initType: InitType,
    val initMetric: AsyncTimer,
    val listener: PlaytimeInitialisationListener?,
) {
    companion object {
        private val TAG = LogTags.initTag
    }

    /**
     * A null name becomes "Java". The name is stored and written to preferences only when it
     * differs from the current one, so repeating the same name changes nothing.
     */
    fun setWrapperName(wrapperName: String?) {
        val wrapper = wrapperName ?: "Java"
        if (!TextUtils.isEmpty(wrapper) && wrapper != WrapperNameHolder.currentWrapperName.get()) {
            WrapperNameHolder.currentWrapperName.set(wrapper)
            val sdkPreferences = ServiceLocator.sdkPreferences.value
            sdkPreferences.setValue("PRIVONOR_SDK_WRAPPER_NAME", wrapper)
        }
    }

    /**
     * Within this class, only checkForSdkHashChanges sets this flag, and nothing here sets it back
     * to false.
     */
    var needsReset = false
    /**
     * Baseline for the duration events. Both callbacks divide the System.nanoTime difference by
     * 1,000,000, so this must hold a nanoTime reading.
     */
    var initStartTime: Long = 0

    fun checkForChanges(options: PlaytimeOptions?) {
        if (!InitState.isInitialized.get()) {
            return
        }

        // The || short-circuits, so the checks stop at the first change. If the user ID changed,
        // the SDK hash is never compared, so needsReset is not set and the new hash is not saved
        // in this call.
        if (checkForUserIdChanges(options) ||
            checkForSdkHashChanges(options) ||
            checkForParamsChanges(options) ||
            checkForExtensionsChanges(options)
        ) {
            InitState.isInitialized.set(false)
            return
        }

        // Runs only when none of the four checks above found a change. It clears isInitialized
        // itself instead of returning a result.
        checkForUserProfileChanges(options)
    }

    /**
     * Checks whether the external user ID differs from the stored one.
     *
     * @return true if the external ID has changed
     */
    private fun checkForUserIdChanges(options: PlaytimeOptions?): Boolean {
        // A null options object or a null userId never counts as a change. A missing stored ID is
        // read as the default and compared like any other value.
        val externalId = options?.userId ?: return false
        val storedExternalId = sharedPref.storage.get("g", "")

        if (externalId != storedExternalId) {
            LoggerHolder.logger.value.info("External user ID has been updated. Resetting initialization to update user state.")
                .withTag(LogTags.initTag).log()
            return true
        }

        return false
    }

    /**
     * Checks whether the SDK hash has changed.
     * If so, updates the hash and returns true.
     *
     * @return true if the SDK hash has changed
     */
    private fun checkForSdkHashChanges(options: PlaytimeOptions?): Boolean {
        val sdkHash = options?.sdkHash ?: return false
        val storedHash = sharedPref.getSdkHash()

        if (sdkHash != storedHash) {
            LoggerHolder.logger.value.info("SDK hash has been updated. Resetting initialization to update user state.")
                .withTag(LogTags.initTag).log()
            // Unlike the other checks, this one has side effects: it flags needsReset and saves
            // the new hash before reporting the change.
            needsReset = true
            ServiceLocator.sdkPreferences.value.sdkHash = sdkHash
            return true
        }

        return false
    }

    /**
     * Checks whether the Playtime parameters differ from the stored ones.
     *
     * @return true if Playtime parameters have changed
     */
    private fun checkForParamsChanges(options: PlaytimeOptions?): Boolean {
        val storedPlaytimeParams = PlaytimeParamsUtils.loadPlaytimeParams()
        val providedParams = options?.params

        // When both sides are empty, the params count as unchanged without calling equals. Every
        // other pairing, including null provided params, is decided by the != below.
        if (storedPlaytimeParams.isEmpty() && providedParams != null && providedParams.isEmpty()) {
            return false
        }

        if (providedParams != storedPlaytimeParams) {
            LoggerHolder.logger.value.info("Playtime params have been updated. Resetting initialization to update user state.")
                .withTag(LogTags.initTag).log()
            return true
        }

        return false
    }

    /**
     * Checks whether the Playtime SubIds differ from the stored ones.
     *
     * @return true if Playtime SubIds have changed
     */
    private fun checkForExtensionsChanges(options: PlaytimeOptions?): Boolean {
        val storedSubIdsJson =
            sharedPref.getValue("PlaytimeSubIds", String::class.java, null)

        // A missing stored value reaches fromJson as null. The result then depends on
        // PlaytimeExtensions equality, and null options give null extensions.
        val storedSubIds = PlaytimeExtensions.fromJson(storedSubIdsJson)
        val providedSubIds = options?.extensions

        if (storedSubIds != providedSubIds) {
            LoggerHolder.logger.value.info("Playtime extensions have been updated. Resetting initialization to update user state.")
                .withTag(LogTags.initTag).log()
            return true
        }

        return false
    }

    /**
     * Checks whether the user profile differs from the stored gender or birthday.
     * If so, resets the initialization state.
     */
    private fun checkForUserProfileChanges(options: PlaytimeOptions?) {
        val userProfile = options?.userProfile

        // The profile is compared only when config_UsePublisherProfileData is stored as true. If
        // the value is absent, it defaults to false and the check is skipped.
        if (!sharedPref.storage.get("config_UsePublisherProfileData", false)) {
            return
        }

        val storedGender =
            sharedPref.storage.get("bb", "")
        val storedBirthday = parseDate(
            sharedPref.storage.get("bc", "")
        )

        // A null profile never resets anything. Otherwise a different gender string or a different
        // parsed birthday triggers a reset; for example, a matching gender with a changed birthday
        // still resets.
        if (userProfile != null &&
            (userProfile.backendGender != storedGender || storedBirthday != userProfile.birthday)
        ) {
            InitState.isInitialized.set(false)
            LoggerHolder.logger.value.info("User profile has been updated. Resetting initialization to update user state.")
                .withTag(LogTags.initTag).log()
        }
    }

    fun onInitSuccess(context: Context, params: PlaytimeParams?, sendEvents: Boolean) {
        LoggerHolder.logger.value.info("Initialized successfully.").withTag(TAG).log()
        // The listeners are copied and then cleared, so each one is notified once, and a listener
        // added after the clear waits for a later init. The flags are set before the UI post, so
        // callbacks already see the initialized state.
        val initListeners = ArrayList(InitState.initListeners)
        InitState.initListeners.clear()
        InitState.initSuccessful.set(true)
        InitState.isInitialized.set(true)
        InitState.isInitializing.set(false)
        IoExecutors.ui {
            for (initListener in initListeners) {
                initListener.onSuccess()
            }
        }
        if (sendEvents) {
            try {
                val valueMap = HashMap<String, Any>()
                // Gives milliseconds: a 250,000,000 ns difference gives 250, and integer division
                // drops any remainder.
                valueMap["duration"] =
                    (System.nanoTime() - initStartTime) / (1000 * 1000)
                val firstInitFinishedSent =
                    sharedPref.storage.get("FirstInitFinished", false)

                // The first success that sends events reports first_init_finished and stores
                // FirstInitFinished. Later successes report auto_init_finished for InitType.AUTO
                // and init_finished otherwise.
                val eventName = if (firstInitFinishedSent) {
                    if (initType == InitType.AUTO) "auto_init_finished" else "init_finished"
                } else {
                    sharedPref.setValue("FirstInitFinished", true)
                    "first_init_finished"
                }

                val event = PlaytimeEvent2(
                    eventName,
                    EventSource.SYSTEM,
                    valueMap,
                    HashMap(),
                    params
                )
                ServiceLocator.eventDispatcher.value.dispatch(context, event)
                // Queued pendingEvents go out after the finish event, and the list is then cleared
                // so a later success does not send them again.
                for (pendingEvent in PlaytimeEventDispatcher.pendingEvents) {
                    ServiceLocator.eventDispatcher.value.dispatch(context, pendingEvent)
                }
                PlaytimeEventDispatcher.pendingEvents.clear()
            } catch (t: Exception) {
                LoggerHolder.logger.value.warn("Exception while sending user event").withTag(TAG).withError(t)
                    .log()
            }

            initMetric.finish()
        } else {
            initMetric.cancel()
        }
        // This init is over: the next one waiting in the queue starts.
        ServiceStarter.processQueuedInit()
    }

    /**
     * Has the same state changes and listener callbacks as a normal success, but sends no events
     * and cancels the metric.
     */
    fun initSuccessWithoutEvents(context: Context, params: PlaytimeParams?) {
        this.onInitSuccess(context, params, false)
    }

    fun onInitError(context: Context, exception: PlaytimeException, params: PlaytimeParams?) {
        // Works like onInitSuccess: the listeners are copied and cleared, all three flags become
        // false, and InitErrorTask gives the exception to the copies on the UI thread.
        val initListeners = ArrayList(InitState.initListeners)
        InitState.initListeners.clear()
        InitState.initSuccessful.set(false)
        InitState.isInitialized.set(false)
        InitState.isInitializing.set(false)
        IoExecutors.ui(
            InitErrorTask(
                initListeners,
                exception
            )
        )
        val valueMap = mutableMapOf<String, String>()
        val countMap = mutableMapOf<String, Any>()
        val exceptionMessage = exception.message
        if (exceptionMessage != null) {
            valueMap["ErrorMessage"] = exceptionMessage
        }

        countMap["duration"] =
            (System.nanoTime() - initStartTime) / (1000 * 1000)

        val firstInitFinishedSent =
            sharedPref.storage.get("FirstInitFinished", false)

        try {
            // FirstInitFinished is read here but never written, so errors keep reporting
            // first_init_finished_error until a success that sends events stores the flag.
            val eventName = if (!firstInitFinishedSent) {
                "first_init_finished_error"
            } else {
                if (initType == InitType.AUTO) "auto_init_finished_error" else "init_finished_error"
            }

            val event =
                PlaytimeEvent2(
                    eventName,
                    EventSource.SYSTEM,
                    countMap,
                    valueMap,
                    params
                )
            ServiceLocator.eventDispatcher.value.dispatch(context, event)
        } catch (t: Exception) {
            LoggerHolder.logger.value.warn("Exception while sending user event").withTag(TAG).withError(t).log()
        }

        // don't report the unavailable-user case or connectivity failures via the error report service
        if (exception.message != "Not available for this user" &&
            !ExceptionUtils.isCausedBy(exception, GooglePlayServicesNotAvailableException::class.java) &&
            !ExceptionUtils.isCausedBy(exception, GooglePlayServicesRepairableException::class.java) &&
            !ExceptionUtils.isCausedBy(exception, TimeoutException::class.java) &&
            !ExceptionUtils.isCausedBy(exception, SocketTimeoutException::class.java) &&
            !ExceptionUtils.isCausedBy(exception, SSLHandshakeException::class.java) &&
            !ExceptionUtils.isCausedBy(exception, ConnectException::class.java)
        ) {
            // Reached only when the message is not the unavailable-user text and
            // ExceptionUtils.isCausedBy finds none of the six listed exception types.
            val errorReport = ErrorReport("init")
            errorReport.description =
                "Error while initializing the SDK"
            errorReport.throwable = exception
            errorReport.send()
        }
        initMetric.finish(true)
        ServiceStarter.processQueuedInit()
    }

    fun initSdkStorage(context: Context) {
        initStorage(context)
    }

    /**
     * Activity tracking starts outside the try, so its exceptions reach the caller. Failures to
     * bind or start DeviceStatusService are only logged.
     */
    fun startDeviceStatusService(context: Context) {
        AppActivityTracker.startAppActivityTracking(context)
        try {
            val serviceIntent = Intent(context, DeviceStatusService::class.java)
            val deviceStatusConnection = PrivonorServiceConnection()
            val applicationContext = context.applicationContext
            // The bind goes through the application context with BIND_AUTO_CREATE, which creates
            // the service if it is not running. startService, however, uses the caller's context.
            applicationContext.bindService(
                serviceIntent,
                deviceStatusConnection,
                Context.BIND_AUTO_CREATE
            )
            ServiceStarter.deviceStatusConnection = deviceStatusConnection
            context.startService(serviceIntent)
            LoggerHolder.logger.value.trace("Started DeviceStatusService").withTag(TAG).log()
        } catch (e: Exception) {
            LoggerHolder.logger.value.warn("Could not start DeviceStatusService").withTag(TAG).withError(e)
                .log()
        }
    }
}
