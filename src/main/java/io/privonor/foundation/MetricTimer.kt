/*
 * Times one named metric with System.nanoTime. Calling finish stops the clock and emits a
 * MetricRecord through the append action; calling cancel stops the clock without emitting
 * anything.
 */
package io.privonor.foundation

import io.privonor.monitoring.AsyncTimer
import io.privonor.monitoring.MetricName
import io.privonor.monitoring.model.MetricRecord
import io.privonor.utils.IdGenerator
import io.privonor.utils.now

internal class MetricTimer(
    private val metricName: MetricName,
    metricsBuilder: FoundationConstants,
    private val onMetricIsReady: MetricRecordAppendAction
) : AsyncTimer {

    /**
     * Taken at construction, so timing starts when the timer is created.
     */
    private val startNanos = System.nanoTime()

    private var endNanos: Long? = null

    /**
     * While running this reads the current clock; once ended it stays fixed. For example, start
     * 1,000 and end 4,500 give 3,500 ns.
     */
    override val elapsedNanos: Long get() = (endNanos ?: System.nanoTime()) - startNanos

    override val isFinished: Boolean get() = endNanos != null

    override fun finish(isError: Boolean) {
        // Whichever of finish or cancel runs first wins, so a timer emits at most one record.
        if (isFinished) return
        endNanos = System.nanoTime()
        onMetricIsReady(
            MetricRecord(
                IdGenerator.generateRandomId(),
                metricName.metric,
                elapsedNanos,
                isError,
                now()
            )
        )
    }

    override fun cancel() {
        if (isFinished) return
        endNanos = System.nanoTime()
    }
}
