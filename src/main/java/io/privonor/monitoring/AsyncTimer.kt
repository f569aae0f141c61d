package io.privonor.monitoring

/**
 * An asynchronous timer handle obtained from [SDKMonitor.startAsyncTimer].
 *
 * Used when the measured operation spans multiple callbacks, where
 * the start and end are in different call sites.
 */
interface AsyncTimer {

    /**
     * Stops the timer and records the metric.
     *
     * @param isError `true` if the operation ended in error.
     */
    fun finish(isError: Boolean = false)

    /**
     * Cancels the timer.
     */
    fun cancel()

    /**
     * Elapsed nanoseconds since the timer started.
     */
    val elapsedNanos: Long

    /**
     * Whether this timer has already been completed or cancelled.
     */
    val isFinished: Boolean
}
