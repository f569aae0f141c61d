/*
 * Counts an activity start. On the step from zero activities it logs, marks the dispatcher as
 * foreground and, if the dispatcher has started, calls each state listener.
 */
package io.privonor.core.net

import io.privonor.internal.lifecycle.AppState

class ForegroundDispatcher(
    val counter: ActivityLifecycleTracker,
    val dispatcher: ActivityCallbackTarget
) : () -> Unit {

    override fun invoke() {
        if (counter.activityCount == 0) {
            LoggerHolder.logger.value
                .trace("App entered foreground.")
                .withTag(LogTags.lifecycleTag)
                .log()

            dispatcher.state = AppState.FOREGROUND

            // The state is recorded even before the dispatcher has started, but listeners are only
            // called once it has.
            if (dispatcher.started.get()) {
                dispatcher.stateListeners.forEach {
                    it(AppState.FOREGROUND)
                }
            }
        }

        // The increment follows the check, so only the first start from zero fires the transition.
        counter.activityCount++
    }
}
