/*
 * Exposes static, Java-callable entry points for hosts that drive the SDK themselves: reward
 * requests, payouts, partner-app campaign loading, terms and usage-permission acceptance, face
 * verification and test-group lookup. Several calls first check the shared InitState flag and a
 * resolved context, and report each failure through the caller's listener or callback instead of
 * throwing. Once the checks pass, they save the given params and hand off to the service locator's
 * loader and event dispatcher, the shared CampaignLoader or the protection library. requestRewards
 * and doPayout also read a stored response code before calling the loader. The partner-apps
 * overload that takes options starts the SDK implicitly, passing everything campaign loading needs
 * to the init callback.
 */
package io.privonor.sdk.custom

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout

import io.privonor.core.net.ServiceStarter
import io.privonor.core.net.SdkPreferences
import io.privonor.core.net.RequestType
import io.privonor.core.net.ExtraPayload
import io.privonor.core.net.ResponseCodeParser
import io.privonor.core.net.ApiException
import io.privonor.core.net.FaceVerificationCallbackAdapter
import io.privonor.core.net.FaceVerificationStatusCallbackAdapter
import io.privonor.core.net.PartnerAppsCallback
import io.privonor.core.net.CampaignErrorHandler
import io.privonor.core.net.InitState
import io.privonor.core.net.CampaignLoader
import io.privonor.core.net.PlaytimeEvent
import io.privonor.core.net.PlaytimeParamsUtils
import io.privonor.core.net.EventSource
import io.privonor.core.net.LoggerHolder
import io.privonor.core.net.ServiceLocator
import io.privonor.core.net.loader
import io.privonor.core.net.LogTags
import io.privonor.internal.InitType
import io.privonor.protection.PrivonorProtectionLibrary
import io.privonor.sdk.PlaytimeException
import io.privonor.sdk.PlaytimeInitialisationListener
import io.privonor.sdk.PlaytimeNotInitializedException
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.PlaytimeParams
import io.privonor.sdk.internal.PrivonorUtils

object PlaytimeCustom {

    /**
     * One shared loader is used by both requestPartnerApps overloads, by
     * requestInstalledPartnerApps and by showUsagePermissionScreen, so all of them go through the
     * same instance.
     */
    private val campaignRequester = CampaignLoader(false)

    /**
     * Integer event IDs published as compile-time constants for callers. The values are not
     * contiguous, and 6 and 11 are not assigned here.
     */
    const val EVENT_AGB_ACCEPTED = 2
    const val EVENT_AGB_DECLINED = 3
    const val EVENT_AGB_SHOWN = 1

    const val EVENT_USAGE_PERMISSION_ACCEPTED = 4
    const val EVENT_USAGE_PERMISSION_DENIED = 5

    const val EVENT_CAMPAIGNS_SHOWN = 10

    const val EVENT_VIDEO_PLAY = 7
    const val EVENT_VIDEO_PAUSE = 8
    const val EVENT_VIDEO_ENDED = 9

    const val EVENT_APP_OPEN = 12
    const val EVENT_FIRST_IMPRESSION = 13

    /**
     * Implemented by the host. faceVerificationStatus wraps it in
     * FaceVerificationStatusCallbackAdapter before handing it on, and by itself only ever calls
     * onError.
     */
    interface FaceVerificationStatusCallback {
        fun onNotVerified()
        fun onPendingReview()
        fun onVerified()
        fun onError(exception: Exception)
        fun onNotInitialized()
        fun onTosIsNotAccepted()
        fun onMaxAttemptsReached()
    }

    /**
     * Implemented by the host. faceVerification wraps it in FaceVerificationCallbackAdapter, and
     * by itself only ever calls onError.
     */
    interface FaceVerificationCallback {
        fun onSuccess()
        fun onPendingReview()
        fun onAlreadyVerified()
        fun onLivenessCheckFailed()
        fun onTosIsNotAccepted()
        fun onMaxAttemptsReached()
        fun onError(exception: Exception)
        fun onCancel()
        fun onNotInitialized()
    }

    /**
     * Built once with type ADVANCED and reused by every campaign request made from this object.
     */
    private val advancedConfig: ExtraPayload = ExtraPayload(RequestType.ADVANCED)

    /**
     * This method can be used to request rewards.
     */
    @JvmStatic
    @JvmOverloads
    fun requestRewards(
        context: Context,
        params: PlaytimeParams? = null,
        listener: PlaytimeRewardListener
    ) {
        // Resolved before the init check but used only after it. If the SDK is not initialized,
        // that error is reported even when the context also resolves to null.
        val ctx = PrivonorUtils.resolveContext(context)
        if (!InitState.isInitialized.get()) {
            LoggerHolder.logger.value.info("Cannot request the rewards because the SDK is not initialized.")
                    .withTag(LogTags.playtimeTag).log()
            listener.onUserReceivesRewardError(
                PlaytimeRewardResponseError(
                    PlaytimeNotInitializedException.Errors.SDK_NOT_INITIALIZED.getThrowable()
                )
            )
            return
        }
        if (ctx == null) {
            LoggerHolder.logger.value.info("Cannot request rewards because the context is null")
                    .withTag(LogTags.playtimeTag).log()
            listener.onUserReceivesRewardError(
                PlaytimeRewardResponseError(
                    PlaytimeException.Errors.CONTEXT_IS_NULL.getThrowable()
                )
            )
            return
        }

        // Params are saved before the event and the loader call, so they stay saved even if the
        // try block below fails.
        PlaytimeParamsUtils.savePlaytimeParams(params)

        val configStorage: SdkPreferences = ServiceLocator.sdkPreferences.value
        // Reads the stored integer under "m", defaulting to 0 when it is absent. The value is read
        // before the event is dispatched, and its parsed form decides below whether the loader is
        // contacted.
        val responseCode = ResponseCodeParser.parse(configStorage.getInteger("m", 0))
        try {
            val event = PlaytimeEvent("request_rewards",  EventSource.PUBLISHER, params = params)
            // The event is dispatched even when the response code then short-circuits the request.
            ServiceLocator.eventDispatcher.value.dispatch(ctx, event, null)
            LoggerHolder.logger.value.info("Requesting rewards.").withTag(LogTags.playtimeTag).log()

            // response code 2 finishes with an empty reward response
            if (responseCode == 2) {
                listener.onUserReceivesReward(PlaytimeRewardResponse.EMPTY)
                return
            }

            // Only exceptions thrown synchronously by this call reach the catch below.
            ServiceLocator.loader().requestRewards(ctx, listener)
        } catch (e: Exception) {
            LoggerHolder.logger.value.warn("Unexpected error").withTag(LogTags.playtimeTag).withError(e).log()
            LoggerHolder.logger.value.info("Could not request rewards").withTag(LogTags.playtimeTag)
                    .withData("reason", e.message)
                    .log()
            // Any exception from the dispatcher or the loader is wrapped in a PlaytimeException,
            // so the caller hears about it through the listener instead of a thrown exception.
            listener.onUserReceivesRewardError(
                PlaytimeRewardResponseError(
                    PlaytimeException("Failed to request rewards", e)
                )
            )
        }
    }

    @JvmStatic
    @JvmOverloads
    fun requestPartnerApps(
        context: Context?,
        container: FrameLayout?,
        params: PlaytimeParams? = null,
        listener: PlaytimeCampaignListener
    ) {
        // Runs no init or context check of its own. It delegates straight to the shared loader
        // with the ADVANCED payload and true as the last argument.
        campaignRequester.getCampaigns(context, container, advancedConfig, params, listener, true)
    }

    /**
     * This method can be used to request the installed partner apps.
     */
    @JvmStatic
    @JvmOverloads
    fun requestInstalledPartnerApps(
        context: Context,
        params: PlaytimeParams? = null,
        listener: PlaytimeCampaignListener
    ) {
        // Like the overload above, it runs no init or context check here before delegating.
        campaignRequester.getInstalledCampaigns(context, advancedConfig, params, listener)
    }

    /**
     * This method can be used to persist acceptance of the EULA (end-user license agreement).
     */
    @JvmStatic
    @JvmOverloads
    fun setTosAccepted(
        context: Context,
        params: PlaytimeParams? = null,
        listener: PlaytimeInitialisationListener
    ) {
        val ctx = PrivonorUtils.resolveContext(context)
        if (!InitState.isInitialized.get()) {
            LoggerHolder.logger.value.info("Cannot set the TOS accepted because the SDK is not initialized.")
                .withTag(LogTags.playtimeTag).log()
            listener.onInitialisationError(
                PlaytimeNotInitializedException.Errors.SDK_NOT_INITIALIZED.getThrowable()
            )
            return
        }
        if (ctx == null) {
            LoggerHolder.logger.value.info("Cannot set the TOS accepted because the context is null.")
                .withTag(LogTags.playtimeTag).log()
            listener.onInitialisationError(PlaytimeException.Errors.CONTEXT_IS_NULL.getThrowable())
            return
        }
        // A third gate, after init and context, is the per-context custom-integration permission.
        // If it is refused, the listener gets CUSTOM_INTEGRATION_NOT_ALLOWED.
        if (!PrivonorUtils.isCustomIntegrationAllowed(ctx)) {
            LoggerHolder.logger.value.info("Cannot set the TOS accepted. Please check with Privonor team about custom integration.")
                .withTag(LogTags.playtimeTag).log()
            listener.onInitialisationError(
                PlaytimeCustomException.Errors.CUSTOM_INTEGRATION_NOT_ALLOWED.getThrowable()
            )
            return
        }
        LoggerHolder.logger.value.info("Accepting the TOS.").withTag(LogTags.playtimeTag).log()

        // Params are saved only after all three gates pass. A rejected call leaves the stored
        // params untouched.
        PlaytimeParamsUtils.savePlaytimeParams(params)
        PrivonorUtils.acceptTos(context, params, listener)
    }

    @JvmStatic
    fun setUsagePermissionAccepted(context: Context, listener: PlaytimeInitialisationListener) {
        val ctx = PrivonorUtils.resolveContext(context)
        if (!InitState.isInitialized.get()) {
            val sdkNotInitialized: PlaytimeNotInitializedException.Errors =
                PlaytimeNotInitializedException.Errors.SDK_NOT_INITIALIZED
            // Same gate order as setTosAccepted, but the log text comes from each error enum's
            // message. Nothing is logged when that message is null, although the listener is still
            // notified.
            sdkNotInitialized.getMessage()?.let {
                LoggerHolder.logger.value.info(it).withTag(LogTags.playtimeTag).log()
            }
            listener.onInitialisationError(sdkNotInitialized.getThrowable())
            return
        }
        if (ctx == null) {
            val contextNull: PlaytimeException.Errors =
                PlaytimeException.Errors.CONTEXT_IS_NULL
            contextNull.getMessage()?.let {
                LoggerHolder.logger.value.info(it).withTag(LogTags.playtimeTag).log()
            }
            listener.onInitialisationError(contextNull.getThrowable())
            return
        }
        if (!PrivonorUtils.isCustomIntegrationAllowed(ctx)) {
            val customIntegrationNotAllowed: PlaytimeCustomException.Errors =
                PlaytimeCustomException.Errors.CUSTOM_INTEGRATION_NOT_ALLOWED
            customIntegrationNotAllowed.getMessage()?.let {
                LoggerHolder.logger.value.info(it).withTag(LogTags.playtimeTag)
                    .log()
            }
            listener.onInitialisationError(customIntegrationNotAllowed.getThrowable())
            return
        }
        LoggerHolder.logger.value.info("Accepting the usage permission.").withTag(LogTags.playtimeTag).log()
        // This method takes no params, so nothing is saved before acceptance.
        PrivonorUtils.acceptUsagePermission(ctx, listener)
    }

    /**
     * Can be used to show the UsageStatsPermission screen.
     */
    @JvmStatic
    @Throws(PlaytimeNotInitializedException::class)
    fun showUsagePermissionScreen(activity: Activity) {
        // Neither the init state nor the activity is checked here. Both extra arguments are passed
        // as null.
        campaignRequester.requestUsagePermission(activity, null, null)
    }

    /**
     * This method does the paying out of the user.
     */
    @JvmStatic
    @JvmOverloads
    fun doPayout(
        context: Context,
        params: PlaytimeParams? = PlaytimeParams.EMPTY,
        listener: PlaytimePayoutListener
    ) {
        // Same gate order as requestRewards. Note that params defaults to PlaytimeParams.EMPTY
        // here rather than null.
        val ctx = PrivonorUtils.resolveContext(context)
        if (!InitState.isInitialized.get()) {
            LoggerHolder.logger.value.info("Cannot execute the payout because the SDK is not initialized.")
                .withTag(LogTags.playtimeTag).log()
            listener.onPayoutError(
                PlaytimePayoutError(
                    PlaytimeNotInitializedException.Errors.SDK_NOT_INITIALIZED.getThrowable()
                )
            )
            return
        }
        if (ctx == null) {
            LoggerHolder.logger.value.info("Cannot execute payout because the context is null")
                .withTag(LogTags.playtimeTag).log()
            listener.onPayoutError(
                PlaytimePayoutError(
                    PlaytimeException.Errors.CONTEXT_IS_NULL.getThrowable()
                )
            )
            return
        }
        PlaytimeParamsUtils.savePlaytimeParams(params)
        val configStorage: SdkPreferences = ServiceLocator.sdkPreferences.value
        // Same stored-code lookup as requestRewards, read under "m" with a default of 0.
        val responseCode = ResponseCodeParser.parse(configStorage.getInteger("m", 0))
        try {
            val event = PlaytimeEvent("do_payout", EventSource.PUBLISHER, params = params)
            ServiceLocator.eventDispatcher.value.dispatch(ctx, event, null)
            LoggerHolder.logger.value.info("Paying out.").withTag(LogTags.playtimeTag).log()

            // response code 2 finishes with an empty payout
            if (responseCode == 2) {
                listener.onPayoutExecuted(0)
                return
            }

            // Only exceptions thrown synchronously by this call reach the catch below.
            ServiceLocator.loader().doPayout(ctx, listener)
        } catch (e: Exception) {
            LoggerHolder.logger.value.warn("Unexpected error").withTag(LogTags.playtimeTag).withError(e).log()
            LoggerHolder.logger.value.info("Could not pay out").withTag(LogTags.playtimeTag)
                    .withData("reason", e.message)
                    .log()
            // Unlike requestRewards, the failure is wrapped in an ApiException inside
            // PlaytimePayoutError.
            listener.onPayoutError(PlaytimePayoutError(ApiException(e, "Failed to execute payout")))
        }
    }

    /**
     * This method starts the face verification process.
     */
    @JvmStatic
    fun faceVerification(
        activity: Activity,
        callback: FaceVerificationCallback
    ) {
        // Only the init state is checked. The activity is passed straight through, and the host
        // callback is wrapped in an adapter for the protection library.
        if (!InitState.isInitialized.get()) {
            LoggerHolder.logger.value.info("Cannot start face verification because the SDK is not initialized.")
                .withTag(LogTags.playtimeTag).log()
            callback.onError(PlaytimeNotInitializedException.Errors.SDK_NOT_INITIALIZED.getThrowable())
            return
        }
        try {
            PrivonorProtectionLibrary.faceVerification(
                activity,
                FaceVerificationCallbackAdapter(callback)
            )
        } catch (e: java.lang.Exception) {
            LoggerHolder.logger.value.warn("Unexpected error").withTag(LogTags.playtimeTag).withError(e).log()
            // Synchronous failures reach the host through onError instead of propagating to the
            // caller.
            callback.onError(e)
        }
    }

    /**
     * This method checks the face verification status.
     */
    @JvmStatic
    @Throws(PlaytimeNotInitializedException::class)
    fun faceVerificationStatus(
        context: Context,
        callback: FaceVerificationStatusCallback
    ) {
        val ctx = PrivonorUtils.resolveContext(context)

        // The not-initialized case is reported through onError on this path, not thrown.
        if (!InitState.isInitialized.get()) {
            LoggerHolder.logger.value.info("Cannot check face verification status because the SDK is not initialized.")
                .withTag(LogTags.playtimeTag).log()
            callback.onError(PlaytimeNotInitializedException.Errors.SDK_NOT_INITIALIZED.getThrowable())
            return
        }
        // The init check comes first, so a null context is reported only when the SDK is already
        // initialized.
        if (ctx == null) {
            LoggerHolder.logger.value.info("Could not check face verification status because the context is null.")
                .withTag(LogTags.playtimeTag).log()
            callback.onError(PlaytimeException.Errors.CONTEXT_IS_NULL.getThrowable())
            return
        }
        try {
            PrivonorProtectionLibrary.faceVerificationStatus(
                PrivonorUtils.resolveContext(ctx),
                FaceVerificationStatusCallbackAdapter(callback)
            )
        } catch (e: java.lang.Exception) {
            LoggerHolder.logger.value.warn("Unexpected error").withTag(LogTags.playtimeTag).withError(e).log()
            callback.onError(e)
        }
    }

    /**
     * Gets the current AB test group of the user.
     *
     * @return null when the user does not have a test group assigned
     */
    @JvmStatic
    fun getTestGroup(context: Context): Int? {
        val ctx: Context? = PrivonorUtils.resolveContext(context)
        // The context is resolved only as a guard. The lookup below reads the shared preferences,
        // not ctx.
        if (ctx == null) {
            LoggerHolder.logger.value.info("Cannot get test group because the context is null")
                .withTag(LogTags.playtimeTag).log()
            return null
        }
        val prefs: SdkPreferences = ServiceLocator.sdkPreferences.value
        // A missing "tg" entry and a stored -1 both map to null. For example, 3 returns 3 while -1
        // returns null.
        val tg = prefs.getValue("tg", Int::class.java, null) ?: return null
        return if (tg == -1) null else (tg)
    }

    /**
     * Requests the partner apps, initializing the SDK implicitly with the given options first.
     */
    @JvmStatic
    fun requestPartnerApps(ctx: Context?,
            container: FrameLayout?,
            options: PlaytimeOptions,
            listener: PlaytimeCampaignListener) {

        // Local aliases for the shared loader and the ADVANCED payload, passed together into the
        // init callback below.
        val loader = campaignRequester
        val extraPayload: ExtraPayload = advancedConfig

        val context = PrivonorUtils.resolveContext(ctx)
        // There is no init check here because this overload starts the SDK itself, so only the
        // context must be valid up front.
        if (context == null) {
            LoggerHolder.logger.value.info("Cannot get campaigns because the context is null")
                .withTag(LogTags.playtimeTag).log()
            listener.onCampaignsReceivedError(
                PlaytimeCampaignResponseError(PlaytimeException.Errors.CONTEXT_IS_NULL.getThrowable())
            )
            return
        }
        // Starts the SDK with the IMPLICIT init type. PartnerAppsCallback carries the loader,
        // resolved context, container, options, listener and payload needed to fetch campaigns,
        // and CampaignErrorHandler wraps the same listener.
        ServiceStarter.initialize(
            options,
            InitType.IMPLICIT,
            PartnerAppsCallback(
                loader,
                context, container,
                true,
                options,
                listener,
                extraPayload
            ),
            CampaignErrorHandler(listener)
        )
    }
}
