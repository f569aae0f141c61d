/*
 * Gates requests for campaign lists and for usage-access permission behind a fixed series of
 * checks. Each failure is reported through the caller's listener or callback, and the method
 * returns before any work is queued. getCampaigns and getInstalledCampaigns share one shape: they
 * check SDK state and context, honour a stored response code that can end the call with an empty
 * result, then hand a task to the IO executor, which delivers the real result later.
 * requestUsagePermission instead opens the system usage-access screen when the permission is
 * missing.
 */
package io.privonor.core.net

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import io.privonor.sdk.PlaytimeException
import io.privonor.sdk.PlaytimeNotInitializedException
import io.privonor.sdk.PlaytimeParams
import io.privonor.sdk.custom.PlaytimeCampaignListener
import io.privonor.sdk.custom.PlaytimeCampaignResponse
import io.privonor.sdk.custom.PlaytimeCampaignResponseError
import io.privonor.sdk.custom.PlaytimeCustomException
import io.privonor.sdk.internal.PrivonorUtils

/**
 * When customIntegrationAllowed is true, the per-context PrivonorUtils.isCustomIntegrationAllowed
 * check is skipped in all three methods; when false, that check alone decides whether the call may
 * proceed.
 */
class CampaignLoader(@JvmField val customIntegrationAllowed: Boolean) {
    /**
     * Failures are reported synchronously on the calling thread, each by one
     * onCampaignsReceivedError followed by return. The order of the checks decides which error a
     * caller sees when several conditions fail at once; for example, an uninitialized SDK together
     * with a null context reports SDK_NOT_INITIALIZED.
     */
    fun getCampaigns(
        ctx: Context?,
        container: FrameLayout?,
        eventExtras: EventExtras?,
        params: PlaytimeParams?,
        listener: PlaytimeCampaignListener,
        includeAppDetails: Boolean,
    ) {
        val context = PrivonorUtils.resolveContext(ctx)
        if (!SdkState.initialized.get()) {
            LoggerHolder.logger.value.info("Cannot get campaigns, because the SDK is not initialized.")
                .withTag(LogTags.playtimeTag)
                .log()
            listener.onCampaignsReceivedError(
                PlaytimeCampaignResponseError(
                    PlaytimeNotInitializedException.Errors.SDK_NOT_INITIALIZED.throwable
                )
            )
            return
        }

        if (context == null) {
            LoggerHolder.logger.value.info("Cannot get campaigns because the context is null")
                .withTag(LogTags.playtimeTag)
                .log()
            listener.onCampaignsReceivedError(
                PlaytimeCampaignResponseError(PlaytimeException.Errors.CONTEXT_IS_NULL.throwable),
            )
            return
        }

        // A null container is accepted when includeAppDetails is false; it fails the call only
        // when app details are requested.
        if (container == null && includeAppDetails) {
            LoggerHolder.logger.value.info("Cannot get campaigns, because the container is null.")
                .withTag(LogTags.playtimeTag)
                .log()
            listener.onCampaignsReceivedError(
                PlaytimeCampaignResponseError(PlaytimeException.Errors.CONTAINER_IS_NULL.throwable)
            )
            return
        }

        if (!ProcessUtils.isMainProcess()) {
            LoggerHolder.logger.value.info("Cannot get campaigns on the non-main process.")
                .withTag(LogTags.playtimeTag)
                .log()
            listener.onCampaignsReceivedError(
                PlaytimeCampaignResponseError(
                    PlaytimeCustomException.Errors.REQUEST_PARTNER_APPS_NOT_IN_MAIN.throwable
                )
            )
            return
        }

        if (!customIntegrationAllowed && !PrivonorUtils.isCustomIntegrationAllowed(context)) {
            LoggerHolder.logger.value.info("Cannot get campaigns. Please check with privonor team about custom integration.")
                .withTag(LogTags.playtimeTag)
                .log()
            listener.onCampaignsReceivedError(
                PlaytimeCampaignResponseError(
                    PlaytimeCustomException.Errors.CUSTOM_INTEGRATION_NOT_ALLOWED.throwable
                )
            )
            return
        }

        ParamsValidator.validate(params)

        val sdkprefs = ServiceLocator.sdkPreferences.value
        // Reads the stored integer under "m", which is 0 when absent, and parses it. A parsed
        // value of 2 ends the call with an empty response rather than an error, and no task is
        // queued.
        val cHttpCode = sdkprefs.store.get("m", 0)

        val statusCode = ResponseCodeParser.parse(cHttpCode)
        if (statusCode == 2) {
            listener.onCampaignsReceived(PlaytimeCampaignResponse.Companion.EMPTY)
            return
        }

        // Reached only after every check passes. The task runs on the IO executor, so the
        // listener's success or failure callback arrives later, asynchronously from this call.
        IoExecutors.executorScope.value.io(
            CampaignFetchTask(
                context = context,
                container = container,
                eventExtras = eventExtras,
                params = params,
                listener = listener,
                includeAppDetails = includeAppDetails,
            )
        )
    }

    /**
     * Same gate as getCampaigns without the container and main-process checks, ending in an
     * InstalledCampaignTask; the stored-code check and the empty short-circuit behave identically.
     */
    fun getInstalledCampaigns(
        ctx: Context,
        eventExtras: EventExtras?,
        params: PlaytimeParams?,
        listener: PlaytimeCampaignListener
    ) {
        val context = PrivonorUtils.resolveContext(ctx)
        if (!SdkState.initialized.get()) {
            LoggerHolder.logger.value.info("Cannot get installed campaigns because the SDK is not initialized.")
                .withTag(LogTags.playtimeTag)
                .log()
            listener.onCampaignsReceivedError(
                PlaytimeCampaignResponseError(
                    PlaytimeNotInitializedException.Errors.SDK_NOT_INITIALIZED.throwable
                )
            )
            return
        }

        if (context == null) {
            LoggerHolder.logger.value.info("Cannot get installed campaigns because the context is null")
                .withTag(LogTags.playtimeTag)
                .log()
            listener.onCampaignsReceivedError(
                PlaytimeCampaignResponseError(PlaytimeException.Errors.CONTEXT_IS_NULL.throwable),
            )
            return
        }

        if (!customIntegrationAllowed && !PrivonorUtils.isCustomIntegrationAllowed(context)) {
            LoggerHolder.logger.value.info("Cannot get installed campaigns. Please check with Privonor team about custom integration.")
                .withTag(LogTags.playtimeTag)
                .log()
            listener.onCampaignsReceivedError(
                PlaytimeCampaignResponseError(
                    PlaytimeCustomException.Errors.CUSTOM_INTEGRATION_NOT_ALLOWED.throwable
                )
            )
            return
        }

        ParamsValidator.validate(params)

        val sdkprefs = ServiceLocator.sdkPreferences.value
        val cHttpCode = sdkprefs.store.get("m", 0)

        val statusCode = ResponseCodeParser.parse(cHttpCode)
        if (statusCode == 2) {
            listener.onCampaignsReceived(PlaytimeCampaignResponse.Companion.EMPTY)
            return
        }

        IoExecutors.executorScope.value.io(
            InstalledCampaignTask(
                context = context,
                eventExtras = eventExtras,
                params = params,
                listener = listener,
            )
        )
    }

    fun requestUsagePermission(
        activity: Activity,
        pageFinishedCallback: PermissionCallback?,
        errorCallback: ((Exception) -> Unit)?
    ) {
        // The checks here run in a different order than in getCampaigns: the null context comes
        // first, so a null context is reported even when the SDK is not initialized.
        val context = PrivonorUtils.resolveContext(activity)

        if (context == null) {
            val error = PlaytimeException.Errors.CONTEXT_IS_NULL
            error.message?.let {
                LoggerHolder.logger.value.info(it).withTag(LogTags.playtimeTag).log()
            }
            errorCallback?.invoke(error.throwable)
            return
        }
        // Unlike the other failures in this method, which only invoke errorCallback, this one also
        // throws the same throwable to the caller after the callback has run.
        if (!SdkState.initialized.get()) {
            val error = PlaytimeNotInitializedException.Errors.SDK_NOT_INITIALIZED
            error.message?.let {
                LoggerHolder.logger.value.info(it).withTag(LogTags.playtimeTag).log()
            }
            errorCallback?.invoke(error.throwable)
            throw error.throwable
        }
        if (!customIntegrationAllowed && !PrivonorUtils.isCustomIntegrationAllowed(context)) {
            val error = PlaytimeCustomException.Errors.CUSTOM_INTEGRATION_NOT_ALLOWED
            error.message?.let {
                LoggerHolder.logger.value.info(it).withTag(LogTags.playtimeTag).log()
            }
            errorCallback?.invoke(error.throwable)
            return
        }
        // When the permission is already present, no screen opens and errorCallback receives
        // USAGE_PERMISSION_ALREADY_GIVEN. pageFinishedCallback is handed only to the path that
        // opens the settings screen.
        val isAllowed = PrivonorUtils.hasUsageStatsPermission(context)

        if (!isAllowed) {
            LoggerHolder.logger.value.info("Showing the usage permission screen.")
                .withTag(LogTags.playtimeTag).log()
            UsagePermissionHelper().openUsageAccessSettings(activity) {
                pageFinishedCallback.invokeSafely()
            }
        } else {
            val error = PlaytimeException.Errors.USAGE_PERMISSION_ALREADY_GIVEN
            error.message?.let {
                LoggerHolder.logger.value.info(it).withTag(LogTags.playtimeTag).log()
            }
            errorCallback?.invoke(error.throwable)
        }
    }

    companion object {
        @JvmStatic
        fun ((() -> Unit)?).invokeSafely() {
            this?.invoke()
        }
    }
}
