/*
 * Reacts to app lifecycle changes for a MetricsCollector. On foreground it stamps a start time and
 * schedules a delayed cache-clear task. On background it clears that stamp and flushes at once;
 * other states are ignored.
 */
package io.privonor.foundation

import io.privonor.internal.lifecycle.AppState
import io.privonor.utils.now

class AppStateChangeHandler(
    private val monitor: MetricsCollector
) : (AppState) -> Unit {
    override fun invoke(state: AppState) {
        when (state) {
            AppState.FOREGROUND -> {
                val start = now()
                // The same start value goes into scheduledTime and into the task's expectedTime,
                // so the two match until a background event sets scheduledTime to null.
                monitor.scheduledTime = start
                monitor.executorScope.cpu(
                    delay = MetricsCollector.FLUSH_INTERVAL,
                    task = ScheduledCacheClear(
                        owner = monitor,
                        expectedTime = start
                    )
                )
            }

            AppState.BACKGROUND -> {
                monitor.scheduledTime = null
                monitor.flush()
            }

            else -> {}
        }
    }
}
