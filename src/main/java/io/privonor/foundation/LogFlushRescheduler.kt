package io.privonor.foundation

import io.privonor.utils.Time
import io.privonor.utils.now

/**
 * Flushes the owner's pending writes and schedules the next run, as long as the owner's last flush time
 * still matches the time this run was scheduled at.
 *
 *  @param owner The LogFileStore to flush
 *  @param scheduledAt The time this rescheduling was scheduled at
 */
internal class LogFlushRescheduler(
    private val owner: LogFileStore,
    private val scheduledAt: Time
) : Function0<Unit> {

    override fun invoke() {
        // A run whose time no longer matches lastFlushTime stops, so only one reschedule chain
        // stays alive; a direct flush resets it to null and ends the chain.
        if (owner.lastFlushTime == scheduledAt) {
            owner.flushPendingWrites()
            val time = now()
            owner.lastFlushTime = time
            // The next run is tied to the new time, continuing the chain every flushInterval.
            owner.executorScope.io(LogFileStore.flushInterval, LogFlushRescheduler(owner, time))
        }
    }
}
