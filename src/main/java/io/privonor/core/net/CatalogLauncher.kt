/*
 * Launches the catalog activity after several checks: the SDK must be initialized, the context
 * must resolve, the stored "c" and "h" values must not mark the device as blocked, and catalog
 * content must exist as a local index file or through the bundled-assets or hosted-bundle flags.
 * Every failed check throws rather than reporting through a listener. Before starting the
 * activity, it dispatches a first_impression event and stores the options in ServiceLocator's
 * catalog state.
 */
package io.privonor.core.net

import io.privonor.sdk.internal.applicationContext
import android.app.Activity
import android.content.Context
import android.content.Intent
import io.privonor.sdk.PlaytimeCatalogListener
import io.privonor.sdk.PlaytimeException
import io.privonor.sdk.PlaytimeNotInitializedException
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.PlaytimeParams
import io.privonor.sdk.internal.PrivonorActivity
import io.privonor.sdk.internal.PrivonorUtils
import java.io.File

/**
 * Entry point to open the catalog.
 */
class CatalogLauncher : CatalogApi {
    /**
     * Passed to the activity as the "suppress-campaign-cutoff" intent extra on each openCatalog
     * call, so a change takes effect on the next launch.
     */
    @JvmField
    var suppressCampaignCutoff: Boolean = false

    @JvmField
    var catalogListener: PlaytimeCatalogListener? = null

    @JvmField
    internal val primaryLazy = lazy(PrimaryCatalogInitializer.instance)

    @JvmField
    internal val secondaryLazy = lazy(SecondaryCatalogInitializer.instance)

    /**
     * Method to launch catalog
     *
     * @param context Context to launch playtime activity
     * @param options to open catalog
     */
    @Throws(PlaytimeException::class)
    fun openCatalog(context: Activity?, options: PlaytimeOptions) {
        // The application context is used for the checks, the files and the intent, while the
        // original Activity is the one that starts it.
        val ctx = PrivonorUtils.applicationContext(context)

        if (!SdkState.initialized.get()) {
            LoggerHolder.logger.value.info("Cannot show catalog because the SDK is not initialized.")
                .withTag(LogTags.playtimeTag).log()
            throw PlaytimeNotInitializedException.Errors.SDK_NOT_INITIALIZED.throwable
        }

        if (ctx == null) {
            LoggerHolder.logger.value.info("Cannot retrieve the catalog intent because the context is null.")
                .withTag(LogTags.playtimeTag).log()
            throw PlaytimeException.Errors.CONTEXT_IS_NULL.throwable
        }

        ParamsValidator.validate(options.params)

        val sdkPreferences = ServiceLocator.sdkPreferences.value

        val c = sdkPreferences.store.get("c", "")
        val h = sdkPreferences.store.get("h", "")
        if (ArrayUtils.isDeviceBlocked(c, h)) {
            throw PlaytimeException.Errors.DEVICE_ERROR.throwable
        }

        val bundledAssets = sdkPreferences.store.get("ba", false)
        val useHostedBundle =
            sdkPreferences.store.get("config_UseHostedBundle", false)

        // The first impression is sent before the availability check, so it is dispatched even
        // when the call then throws CATALOG_NOT_AVAILABLE.
        sendFirstImpression(ctx, options.params ?: PlaytimeParams.EMPTY)

        // The catalog is only available with a local index file, bundled assets or a hosted bundle
        val dir = ctx.filesDir.absolutePath + "/privonor/ow"
        val file = "$dir/index.html"

        // Any one source is enough; for example, a missing index.html with the hosted-bundle flag
        // set still launches.
        if (!File(file).exists() && !bundledAssets && !useHostedBundle) {
            LoggerHolder.logger.value.info("Cannot show the catalog because it is not available.")
                .withTag(LogTags.playtimeTag).log()
            throw PlaytimeException.Errors.CATALOG_NOT_AVAILABLE.throwable
        }

        // Any exception while preparing or starting the activity is logged twice and rethrown
        // wrapped in a PlaytimeException.
        try {
            val situation = CatalogLogTags.catalog
            ContextInitializer.initialize(ctx)
            ServiceLocator.catalogState().options = options

            val intent = Intent(ctx, PrivonorActivity::class.java)
            intent.putExtra(
                "suppress-campaign-cutoff",
                suppressCampaignCutoff
            )

            context!!.startActivity(intent)
        } catch (ex: Exception) {
            LoggerHolder.logger.value.warn("Error launching catalog").withTag(LogTags.playtimeTag)
                .withError(ex).log()
            LoggerHolder.logger.value.info("Could not create catalog Intent.")
                .withTag(LogTags.playtimeTag).log()
            throw PlaytimeException(ex)
        }
    }

    companion object {
        /** What opening the offer wall does before its page: the hub's context, the first impression. */
        @JvmStatic
        fun prepareCatalog(context: Context, params: PlaytimeParams) {
            ContextInitializer.initialize(context)
            sendFirstImpression(context, params)
        }

        /**
         * Exceptions from building or dispatching the event are discarded, so neither openCatalog
         * nor prepareCatalog fails because of it.
         */
        @JvmStatic
        fun sendFirstImpression(context: Context, params: PlaytimeParams) {
            try {
                val event = PlaytimeEvent2(
                    name = "first_impression",
                    params = params
                )
                ServiceLocator.eventManager.dispatch(
                    context,
                    event,
                    ExtraPayload(EventSource.PUBLISHER)
                )
            } catch (e: Exception) {
            }
        }
    }
}
