/*
 * Runs SDK initialization as a callable task. It records the start and applies options (wrapper,
 * hash, params, extensions), then returns early through initSuccessWithoutEvents when SdkState
 * reports the SDK already initialized. Otherwise it dispatches a start event and sends an auto or
 * full init request. It then finishes with onInitSuccess or, on the auto-accepted first full init,
 * resets SdkState and restarts initialization through ServiceStarter. Failures are turned into a
 * PlaytimeException and reported through onInitError.
 */
package io.privonor.core.net

import io.privonor.internal.InitType
import io.privonor.protection.PrivonorProtectionLibrary
import io.privonor.protection.PrivonorProtectionNativeException
import io.privonor.sdk.Playtime
import io.privonor.sdk.PlaytimeException
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.internal.PrivonorUtils

internal class PlaytimeInitTask(
    private val sdk: SdkInitializer,
    private val autoInit: Boolean,
    private val options: PlaytimeOptions?,
    private val userId: String?,
) : () -> Unit {
    override fun invoke() = initialize()

    @Suppress("LongMethod", "CyclomaticComplexMethod")
    private fun initialize() {
        try {
            val pref = sdk.sharedPref
            // FirstInitFinished defaults to false, so a missing flag counts as a first launch.
            val isFirstSdkLaunch = pref.storage.get("FirstInitFinished", false).not()
            // A first launch yields first_init_started whatever autoInit is; otherwise autoInit
            // picks auto_init_started or init_started.
            val eventName = if (autoInit) {
                if (isFirstSdkLaunch) "first_init_started"
                else "auto_init_started"
            } else {
                if (isFirstSdkLaunch) "first_init_started"
                else "init_started"
            }
            PrivonorUtils.recordInit(sdk.context)
            // The event gets its timestamp here but is dispatched only after the
            // already-initialized check.
            val event = PlaytimeEvent2(
                name = eventName,
                channel = EventSource.SYSTEM,
            )

            sdk.setWrapperName(options?.wrapper)
            BackgroundWorkManager.startWork(sdk.context)
            sdk.checkForChanges(options)

            // The hash goes to the API client and storage only when it is nonempty and differs
            // from the stored h value.
            if (!userId.isNullOrEmpty() && userId != pref.storage.get("h", "")) {
                ServiceLocator.apiClient.value.setSdkHash(userId)
                pref.setSdkHash(userId)
            }

            PlaytimeParamsUtils.savePlaytimeParams(options?.params)
            pref.setExtensions(options?.extensions)

            // The options above are applied even when the SDK is already initialized.
            if (SdkState.isInitialized()) {
                LoggerHolder.logger.value.info("Already initialized.").withTag(LogTags.initTag).log()
                sdk.initSuccessWithoutEvents(sdk.context, options?.params)
                return // do not repeat initialisation
            }
            LoggerHolder.logger.value.info("Initializing SDK with PlaytimeOptions")
                .withTag(LogTags.initTag)
                .withData("options", options)
                .log()

            ServiceLocator.eventDispatcher.value
                .dispatch(sdk.context, event)

            // A last background time of 0 is seeded with the current time.
            if (pref.lastBackgroundTime == 0L) {
                pref.setValue("bg", PrivonorUtils.nowMillis())
            }
            sdk.startDeviceStatusService(sdk.context)

            //region init request
            val fullInit = sdk.initType == InitType.AUTO
            val isUpdateInProcess =
                pref.getValue("i", Boolean::class.java, false) ?: false
            // This local autoInit shadows the constructor parameter. It is true only for the AUTO
            // init type with no update in process.
            val autoInit = fullInit && !isUpdateInProcess
            // A first full init needs no f string, no update in process, and the first-full-init
            // flag unset.
            val firstFullInit =
                pref.getValue("f", String::class.java, null) == null
                    && !isUpdateInProcess && !pref.isFirstFullInitFinished
            try {
                if (autoInit) {
                    ServiceLocator.apiClient.value.sendAutoInit(options, sdk.needsReset)
                } else {
                    ServiceLocator.apiClient.value
                        .sendFullInit(sdk.context, options, false, sdk.needsReset, sdk.initType)
                }
            } catch (e: RequestFailureException) {
                // A 406 is treated as a successful init and the remaining steps are skipped. Other
                // API errors reach the outer RequestFailureException handler.
                if (e.statusCode == 406) {
                    sdk.onInitSuccess(sdk.context, options?.params, true)
                    return
                } else {
                    throw e
                }
            }

            // With terms auto-accepted on the first full init, acceptance is recorded, SdkState is
            // cleared, and the metric is cancelled. Initialization then restarts with the stored
            // hash.
            if (firstFullInit && pref.storage.get("config_bundle_autoAcceptTos", false)) {
                pref.markAsInitialised()
                pref.setStoredString(PrivonorUtils.timestampString())
                pref.setAcceptanceVersion(Playtime.getVersion())
                PrivonorProtectionLibrary.setTosAccepted(sdk.context, true)
                pref.markFirstFullInitFinished()

                SdkState.reset()
                SdkState.setInitializing(false)
                SdkState.clearPendingQueue()

                sdk.initMetric.cancel()

                ServiceStarter.initializeSdk(
                    sdk.context,
                    pref.sdkHash,
                    options,
                    sdk.initType,
                    sdk.listener,
                    null
                )
                return // do not take part in the reinitialization
            }

            PrivonorUtils.applyInitFlags(sdk.context, autoInit)
            //endregion
            //region sdk init
            if (pref.storage.get("i", false)) {
                // Every branch ends in onInitSuccess; storage init and engage notifications run
                // only when i is set and either storage init is required or bl is set.
                if (PrivonorUtils.shouldInitStorage(sdk.context) || pref.storage.get(
                        "bl",
                        false
                    )
                ) {
                    sdk.initSdkStorage(sdk.context)
                    EngageNotifications.showEngageNotifications(sdk.context)
                    sdk.onInitSuccess(sdk.context, options?.params, true)
                } else {
                    sdk.onInitSuccess(sdk.context, options?.params, true)
                }
            } else {
                sdk.onInitSuccess(sdk.context, options?.params, true)
            }
            //endregion
        } catch (e: PrivonorProtectionNativeException) {
            LoggerHolder.logger.value.info("An internal service error related to this build occurred.")
                .withTag(LogTags.initTag)
                .log()
            e.printStackTrace()
            val playtimeException = PlaytimeException.Errors.INTERNAL_ERROR.getThrowable(e)
            sdk.onInitError(sdk.context, playtimeException, options?.params)
        } catch (e: RequestFailureException) {
            val statusCode = e.statusCode

            // toPlaytimeException maps the status code failure; the raw code is only logged.
            val ex = toPlaytimeException(e)

            LoggerHolder.logger.value.info("Initialization failed with backend exception. Status code: $statusCode")
                .withTag(LogTags.initTag)
                .log()
            e.printStackTrace()
            sdk.onInitError(sdk.context, ex, options?.params)
        } catch (e: Exception) {
            LoggerHolder.logger.value.info("Initialization failed with exception")
                .withTag(LogTags.initTag)
                .withData("reason", e.message)
                .log()
            e.printStackTrace()
            // Any other exception is wrapped unchanged.
            val playtimeException = PlaytimeException(e)
            sdk.onInitError(sdk.context, playtimeException, options?.params)
        }
    }
}
