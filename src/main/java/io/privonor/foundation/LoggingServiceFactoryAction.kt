/*
 * Builds a fully wired MetricsCollector on each call. Storage backs a new MetricsCache, and the
 * HTTP client plus a metadata holder form its dependencies. The lifecycle notifier, executor scope
 * and remote config provider are passed straight through.
 */
package io.privonor.foundation

import io.privonor.executor.JoExecutorScope
import io.privonor.internal.lifecycle.AppStateNotifier
import io.privonor.johttp.JoHttp
import io.privonor.monitoring.SDKMonitoringMetadataProvider
import io.privonor.monitoring.SDKMonitoringRemoteConfigProvider
import io.privonor.storage.Storage

class LoggingServiceFactoryAction(
    private val storage: Storage,
    private val joHttp: JoHttp,
    private val metadataProvider: SDKMonitoringMetadataProvider,
    private val appStateNotifier: AppStateNotifier,
    private val executorScope: JoExecutorScope,
    private val remoteConfigProvider: SDKMonitoringRemoteConfigProvider
) : () -> MetricsCollector {
    override fun invoke(): MetricsCollector {
        // Every invoke creates new collector, cache and dependency objects; nothing is kept
        // between calls.
        return MetricsCollector(
            constants = FoundationConstants(),
            metricsCache = MetricsCache(storage = storage),
            dependencies = PasskeyDependencies(
                joHttp = joHttp,
                labelFactory = MonitoringMetadataHolder(
                    provider = metadataProvider
                )
            ),
            appStateNotifier = appStateNotifier,
            executorScope = executorScope,
            remoteConfigProvider = remoteConfigProvider
        )
    }
}
