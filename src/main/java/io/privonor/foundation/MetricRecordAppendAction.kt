/*
 * Appends a metric to the collector's cache; once records reach 100 or more, it flushes with a
 * no-op callback.
 */
package io.privonor.foundation

import io.privonor.monitoring.model.MetricRecord

class MetricRecordAppendAction(
    private val monitor: MetricsCollector
) : (MetricRecord) -> Unit {
    override fun invoke(metric: MetricRecord) {
        val callback = NoOpCallback.instance
        monitor.metricsCache.append(metric)
        if (monitor.metricsCache.records.size >= 100) {
            monitor.flush(callback)
        }
    }
}
