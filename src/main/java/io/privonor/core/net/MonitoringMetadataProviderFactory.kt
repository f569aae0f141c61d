package io.privonor.core.net

import io.privonor.utils.DeviceInfoProvider

/**
 * Builds a new provider on each call, resolving its dependencies from ServiceLocator at call time.
 */
internal object MonitoringMetadataProviderFactory : () -> DefaultMonitoringMetadataProvider {
    override fun invoke(): DefaultMonitoringMetadataProvider {
        val preferences = ServiceLocator.sdkPreferences.value
        val sdkInfoProvider = ServiceLocator.sdkInfoProvider.value
        return DefaultMonitoringMetadataProvider(
            sdkInfoProvider,
            DeviceInfoProvider(),
            preferences
        )
    }
}
