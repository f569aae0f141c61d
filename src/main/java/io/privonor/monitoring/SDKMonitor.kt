package io.privonor.monitoring

import io.privonor.executor.JoExecutorScope
import io.privonor.foundation.LoggingServiceFactoryAction
import io.privonor.internal.lifecycle.AppStateNotifier
import io.privonor.johttp.JoHttp
import io.privonor.storage.Storage

/**
 * SDK-internal Monitor (Observability) wrapper.
 *
 * Provides type-safe tracing of SDK method execution times
 * using [MetricsCollector] internally for performance metrics collection.
 */
class SDKMonitor(
    storage: Storage,
    joHttp: JoHttp,
    metadataProvider: SDKMonitoringMetadataProvider,
    appStateNotifier: AppStateNotifier,
    executorScope: JoExecutorScope,
    remoteConfigProvider: SDKMonitoringRemoteConfigProvider
) {

    /**
     * The collector is built on the first call to any method, not when SDKMonitor is constructed.
     * Kotlin's default lazy is synchronized, so threads share one instance.
     */
    @JvmField
    val monitoringService = lazy(
        LoggingServiceFactoryAction(
            storage = storage,
            joHttp = joHttp,
            metadataProvider = metadataProvider,
            appStateNotifier = appStateNotifier,
            executorScope = executorScope,
            remoteConfigProvider = remoteConfigProvider
        )
    )

    /**
     * Runs [block] and records the elapsed time as an SDK metric.
     *
     * Returns the block's result. If [block] throws, the metric is still recorded
     * with error=true before the exception propagates.
     *
     * @param metricName identifies which SDK method was measured
     * @param block the code to time
     * @return the result of [block]
     */
    fun <T> measure(metricName: MetricName, block: () -> T): T {
        // The value is resolved before the start time is read, so collector creation is not
        // counted in the duration.
        val service = monitoringService.value
        checkNotNull(metricName) { "Metric name not set" }
        val startTime = System.nanoTime()
        return try {
            val result = block()
            val endTime = System.nanoTime()
            val duration =
                if (startTime != 0L && endTime != 0L) endTime - startTime else 0L
            service.recordMetric(metricName, duration, false)
            result
        } catch (e: Exception) {
            val endTime = System.nanoTime()
            val duration =
                if (startTime != 0L && endTime != 0L) endTime - startTime else 0L
            service.recordMetric(metricName, duration, true)
            throw e
        }
    }

    /**
     * Records an already-measured SDK metric.
     *
     * Use this when you time the operation manually with [measureNanoTime].
     *
     * @param metricName identifies which SDK method was measured
     * @param durationNanos elapsed time in nanoseconds
     * @param isError true if the operation failed
     */
    fun recordMetric(metricName: MetricName, durationNanos: Long, isError: Boolean = false) {
        val service = monitoringService.value
        service.recordMetric(metricName, durationNanos, isError)
    }

    /**
     * Starts an asynchronous timer that must be stopped by the caller via [AsyncTimer.finish].
     *
     * Use when the measured operation spans multiple callbacks.
     *
     * @param metricName the metric to record on [AsyncTimer.finish]
     * @return an [AsyncTimer] which can be finished later
     */
    fun startAsyncTimer(metricName: MetricName): AsyncTimer {
        val service = monitoringService.value
        return service.startTimer(metricName)
    }
}
