/*
 * Keeps SDK metric records in memory and mirrors every change to storage under one key. Loading
 * drops records older than seven days and writes the pruned list back at once.
 */
package io.privonor.foundation

import io.privonor.monitoring.model.MetricRecord
import io.privonor.storage.Storage
import io.privonor.utils.days
import io.privonor.utils.now

internal class MetricsCache(val storage: Storage) {
    var records: List<MetricRecord>

    init {
        records = storage.getObjectList(
            "sdk-metrics-cache",
            MetricRecord::class.java,
            emptyList()
        )
        // Drop records older than seven days
        val filteredList = records.filter { it.timestamp >= now().minus(days(7L)) }
        // Writing back here makes the pruning last in storage even if nothing is appended later.
        storage.setObjectList("sdk-metrics-cache", filteredList, MetricRecord::class.java)
        records = filteredList
    }

    /** Adds [record] and keeps the list in storage. */
    @Synchronized
    fun append(record: MetricRecord) {
        // Builds a new list instead of mutating the old one, and the synchronized method keeps
        // concurrent appends from losing records.
        records = records + record
        storage.setObjectList("sdk-metrics-cache", records, MetricRecord::class.java)
    }
}
