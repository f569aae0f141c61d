package io.privonor.core.net

import io.privonor.internal.SDKInfoProvider
import io.privonor.monitoring.SDKMonitoringMetadataProvider
import io.privonor.utils.DeviceInfoProvider

internal class DefaultMonitoringMetadataProvider(
    private val sdkInfoProvider: SDKInfoProvider,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val sharedPreferenceRepository: SdkPreferences,
) : SDKMonitoringMetadataProvider {

    override fun getOSVersion(): String = deviceInfoProvider.getOSVersion()

    /**
     * This is a constant; it is not read from the device.
     */
    override fun getPlatform(): String = "Android"

    override fun getSDKHash(): String = sharedPreferenceRepository.getSdkHash()

    override fun getSDKVersion(): String = sdkInfoProvider.getVersionName()

    /**
     * Uses the same "Java" fallback as setWrapperName when no wrapper is recorded.
     */
    override fun getWrapper(): String = WrapperNameHolder.getWrapperName() ?: "Java"
}
