package io.privonor.foundation

import io.privonor.monitoring.SDKMonitoringMetadataProvider

/** The metadata sent with the metrics, read from the provider at each send. */
internal class MonitoringMetadataHolder(private val provider: SDKMonitoringMetadataProvider) {
    fun metadata(): Map<String, String> = mapOf(
        "SDKHash" to provider.sDKHash,
        "SDKVersion" to provider.sDKVersion,
        "Platform" to provider.platform,
        "Wrapper" to provider.wrapper,
        "OSVersion" to provider.oSVersion,
    )
}
