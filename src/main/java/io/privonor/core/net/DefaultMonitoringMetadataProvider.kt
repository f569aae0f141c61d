/*
 * Gives the monitoring layer the OS version, platform, SDK hash, SDK version and wrapper name.
 * Each getter reads its value again on every access instead of caching it.
 */
package io.privonor.core.net

import io.privonor.internal.SDKInfoProvider
import io.privonor.monitoring.SDKMonitoringMetadataProvider
import io.privonor.utils.DeviceInfoProvider

internal class DefaultMonitoringMetadataProvider(
    private val sdkInfoProvider: SDKInfoProvider,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val sharedPreferenceRepository: SdkPreferences,
) : SDKMonitoringMetadataProvider {

    override val oSVersion: String get() = deviceInfoProvider.getOSVersion()

    override val platform: String get() = "Android"

    override val sDKHash: String get() = sharedPreferenceRepository.getSdkHash()

    override val sDKVersion: String get() = sdkInfoProvider.getVersionName()

    /**
     * Uses "Java" when no wrapper name is held, the same default that
     * SdkInitializer.setWrapperName applies.
     */
    override val wrapper: String get() = WrapperNameHolder.getWrapperName() ?: "Java"
}
