package io.privonor.foundation

import io.privonor.executor.JoExecutorScope
import io.privonor.internal.lifecycle.AppStateNotifier
import io.privonor.johttp.Call
import io.privonor.johttp.EmptyResponse
import io.privonor.johttp.Request
import io.privonor.monitoring.AsyncTimer
import io.privonor.monitoring.MetricName
import io.privonor.monitoring.SDKMonitoringRemoteConfigProvider
import io.privonor.monitoring.dto.BatchSDKMetricRequest
import io.privonor.monitoring.model.MetricRecord
import io.privonor.utils.IdGenerator
import io.privonor.utils.Time
import io.privonor.utils.minutes
import io.privonor.utils.now

/**
 * Collects the SDK's metrics in the metrics cache and posts them to the backend: when the app
 * goes to the background, every [CACHE_CLEAR_INTERVAL] in the foreground, and at 100 records.
 * Sent records leave the cache; records that couldn't be sent stay for the next time.
 */
class MetricsCollector internal constructor(
    private val constants: FoundationConstants,
    internal val metricsCache: MetricsCache,
    private val dependencies: PasskeyDependencies,
    appStateNotifier: AppStateNotifier,
    internal val executorScope: JoExecutorScope,
    private val remoteConfigProvider: SDKMonitoringRemoteConfigProvider,
) {
    /** When the running cache-clear schedule began; a schedule whose time differs stops. */
    internal var scheduledTime: Time? = null

    init {
        appStateNotifier.onStateChange(AppStateChangeHandler(this))
    }

    fun recordMetric(metricName: MetricName, durationNanos: Long, isError: Boolean) {
        if (!remoteConfigProvider.enableSDKMetrics) return
        val record = MetricRecord(IdGenerator.generateRandomId(), metricName.metric, durationNanos, isError, now())
        executorScope.cpu { MetricRecordAppendAction(this)(record) }
    }

    fun startTimer(metricName: MetricName): AsyncTimer =
        MetricTimer(metricName, constants, MetricRecordAppendAction(this))

    fun flush() = flush(NoOpCallback.instance)

    /** Posts the cached records; callback runs when the post has ended, sent or not. */
    fun flush(callback: () -> Unit) {
        val records = metricsCache.records
        if (records.isEmpty() || !remoteConfigProvider.enableSDKMetrics) {
            callback()
            return
        }
        val request = BatchSDKMetricRequest(dependencies.labelFactory.metadata(), records)
        Call(dependencies.joHttp, Request.post(Request.stringToUrl("/v1/sdk-monitoring/metric"), MetricPostBuilder(NoOpPostBuilder, request)), EmptyResponse::class.java)
            .onSuccess(StartSuccessHandler(ClearMetricsCache(this, callback)))
            .onFailure { callback() }
            .enqueue()
    }

    /** Sends what is cached, on the schedule of [ScheduledCacheClear]. */
    fun clearCache() = flush()

    internal companion object {
        val FLUSH_INTERVAL = minutes(1)
        val CACHE_CLEAR_INTERVAL = minutes(10)
    }
}
