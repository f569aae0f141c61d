package io.privonor.core.net

import io.privonor.monitoring.SDKMonitor

/**
 * Builds a new monitor on each call, with every dependency resolved from ServiceLocator when
 * invoked.
 */
object SdkMonitorFactory : () -> SDKMonitor {
    override fun invoke(): SDKMonitor {
        return SDKMonitor(
            ServiceLocator.storage.value,
            ServiceLocator.joHttp.value,
            ServiceLocator.monitoringMetadataProvider.value,
            ServiceLocator.appStateNotifier.value,
            IoExecutors.executorScope.value,
            ServiceLocator.monitoringRemoteConfigProvider.value
        )
    }
}
