/*
 * Supplies the process-wide PlaytimeApiClient. It gathers screen size, app version, package name,
 * device type and target SDK from the context into a BackendSetupInfo, and fetches preferences,
 * localization and manifest metadata from ServiceLocator. It constructs the client only while
 * PlaytimeApiClient.instance is still null.
 */
package io.privonor.core.net

import io.privonor.sdk.PlaytimeException
import io.privonor.sdk.internal.PrivonorUtils

internal object BackendApiFactory : () -> PlaytimeApiClient? {
    override fun invoke(): PlaytimeApiClient? {
        // This setup info is built on every invoke, even when an existing instance is returned and
        // the values go unused.
        val backendInfo: BackendSetupInfo = BackendSetupInfo(
            PrivonorUtils.getScreenSize(
                ServiceLocator.getContext()
            ),
            PrivonorUtils.getAppVersion(
                ServiceLocator.getContext()
            ),
            ServiceLocator.getContext().getPackageName(),
            PrivonorUtils.getDeviceType(
                ServiceLocator.getContext()
            ),
            PrivonorUtils.getTargetSdkVersion(
                ServiceLocator.getContext()
            )
        )

        val sdkPreferences = ServiceLocator.sdkPreferences.value
        val localization = ServiceLocator.localization.value
        val manifestMetaData = ServiceLocator.manifestMetaData.value

        // The API client is a process-wide singleton created on first use
        return synchronized(PlaytimeApiClient::class.java) {
            try {
                // The null check and the assignment both run under a lock on the PlaytimeApiClient
                // class, so concurrent first calls create only one client.
                if (PlaytimeApiClient.instance == null) {
                    PlaytimeApiClient.instance = PlaytimeApiClient(
                        sdkPreferences,
                        backendInfo,
                        localization,
                        manifestMetaData
                    )
                }
                PlaytimeApiClient.instance
            } catch (e: IllegalStateException) {
                // Only an IllegalStateException from the constructor is logged and wrapped in
                // PlaytimeException; other exception types propagate unchanged. Either way
                // instance stays null, so a later call tries again.
                LoggerHolder.logger.value.error("Error while instantiating Backend API helper.")
                    .withTag(PlaytimeApiClient.logTag)
                    .withError(e)
                    .log()
                throw PlaytimeException(e)
            }
        }
    }
}
