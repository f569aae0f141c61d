/*
 * Empties a collector's metrics cache, both the stored list under the "sdk-metrics-cache" key and
 * the in-memory records, then runs the given callback.
 */
package io.privonor.foundation

import io.privonor.monitoring.model.MetricRecord

internal class ClearMetricsCache(
    private val owner: MetricsCollector,
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val empty = emptyList<MetricRecord>()
        owner.metricsCache.storage.setObjectList<MetricRecord>("sdk-metrics-cache", empty, MetricRecord::class.java)
        owner.metricsCache.records = empty
        // The callback runs only after storage and memory have both been reset.
        callback()
    }
}
