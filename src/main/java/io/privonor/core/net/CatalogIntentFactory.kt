/*
 * Produces the Intent that opens PrivonorActivity to show the catalog, after a fixed chain of
 * guards that each throw a specific PlaytimeException. The guards check SDK initialisation, the
 * application context, the allowed process, the params, the device-error state and the catalog
 * files. Once these pass, it starts app activity tracking, dispatches an
 * "offerwall_show_successful" event and carries the launcher's suppressCampaignCutoff flag into
 * the intent. Exceptions in that final stage are logged and rethrown wrapped in PlaytimeException.
 */
package io.privonor.core.net

import io.privonor.sdk.internal.getApplicationContext
import android.content.Context
import android.content.Intent
import io.privonor.sdk.PlaytimeException
import io.privonor.sdk.PlaytimeNotInitializedException
import io.privonor.sdk.PlaytimeParams
import io.privonor.sdk.internal.PrivonorActivity
import io.privonor.sdk.internal.PrivonorUtils
import java.io.File

class CatalogIntentFactory(private val studio: CatalogLauncher, private val context: Context, private val params: PlaytimeParams) : () -> Intent {
    override fun invoke(): Intent {
        val appContext = PrivonorUtils.getApplicationContext(context)
        // Initialisation is checked before the context, so an uninitialised SDK reports
        // SDK_NOT_INITIALIZED even if the context is also null.
        if (!InitState.isInitialized.get()) {
            LoggerHolder.logger.value.info("Cannot show catalog because the SDK is not initialized.")
                .withTag(catalogTag)
                .log()
            throw PlaytimeNotInitializedException.Errors.SDK_NOT_INITIALIZED.throwable
        }
        if (appContext == null) {
            LoggerHolder.logger.value.info("Cannot retrieve the catalog intent because the context is null.")
                .withTag(catalogTag)
                .log()
            throw PlaytimeException.Errors.CONTEXT_IS_NULL.throwable
        }
        if (!ProcessUtils.isAllowedProcess()) {
            LoggerHolder.logger.value.info("Cannot request catalog intent on the non-main process.")
                .withTag(catalogTag)
                .log()
            throw PlaytimeException.Errors.GET_CATALOG_INTENT_NOT_RUN_IN_MAIN.throwable
        }
        ParamsValidator.validate(params)

        val sdkPreferences = ServiceLocator.sdkPreferences.value
        val c = sdkPreferences.storage.get("c", "")
        val f = sdkPreferences.storage.get("f", "")
        // The stored "c", "f" and "h" strings, each defaulting to empty, go to DeviceErrorChecker.
        // A true result aborts with DEVICE_ERROR before the catalog is prepared.
        if (DeviceErrorChecker.isDeviceError(c, f, sdkPreferences.storage.get("h", ""))) {
            throw PlaytimeException.Errors.DEVICE_ERROR.throwable
        }
        val skipCatalogFileCheck = sdkPreferences.storage.get("ba", false)
        val useHostedBundle = sdkPreferences.storage.get("config_UseHostedBundle", false)
        // Preparation runs before the index.html check below, so that check sees the files as they
        // stand after prepareCatalog.
        CatalogLauncher.prepareCatalog(appContext, params)

        val catalogDirectory = appContext.filesDir.absolutePath + "/privonor/ow"
        val indexFile = "$catalogDirectory/index.html"
        // A missing index.html under files/privonor/ow is only an error when neither the "ba" flag
        // nor the hosted-bundle flag is set.
        if (!File(indexFile).exists() && !skipCatalogFileCheck && !useHostedBundle) {
            LoggerHolder.logger.value.info("Cannot show the catalog because it is not available.")
                .withTag(catalogTag)
                .log()
            throw PlaytimeException.Errors.CATALOG_NOT_AVAILABLE.throwable
        }

        try {
            // Placed inside the try, but startAppActivityTracking catches its own exceptions, so
            // tracking problems do not stop the intent from being returned.
            AppActivityTracker.startAppActivityTracking(appContext)
            val event = PlaytimeEvent2(
                "offerwall_show_successful",
                EventSource.PUBLISHER,
                params = params
            )
            ServiceLocator.getEventTracker().dispatch(appContext, event, null)
            val intent = Intent(appContext, PrivonorActivity::class.java)
            // The "suppress-campaign-cutoff" extra passes the launcher's flag on to
            // PrivonorActivity.
            intent.putExtra("suppress-campaign-cutoff", studio.suppressCampaignCutoff)
            return intent
        } catch (e: Exception) {
            // This catch covers only the tracking, event and intent steps. Guard exceptions thrown
            // above the try reach the caller unwrapped.
            LoggerHolder.logger.value.warn("Error creating catalog intent")
                .withTag(catalogTag)
                .withError(e)
                .log()
            LoggerHolder.logger.value.info("Could not create catalog Intent.")
                .withTag(catalogTag)
                .log()
            throw PlaytimeException(e)
        }
    }
}
