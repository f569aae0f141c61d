/*
 * Decrements the shared activity count; when it reaches zero (e.g. 1 → 0) it records BACKGROUND as
 * the notifier's state.
 */
package io.privonor.core.net

import io.privonor.internal.lifecycle.AppState

internal class BackgroundTransition(
    private val counter: ActivityLifecycleTracker,
    private val notifier: ActivityCallbackTarget
) : Function0<Unit> {
    override fun invoke() {
        counter.activityCount -= 1
        if (counter.activityCount == 0) {
            LoggerHolder.logger.value.trace("App entered background.").withTag(LogTags.lifecycleTag).log()
            val state = AppState.BACKGROUND
            notifier.state = state
            // The state is stored either way, but listeners hear about it only once the notifier
            // has started.
            if (notifier.started.get()) {
                for (listener in notifier.stateListeners) {
                    listener.invoke(state)
                }
            }
        }
    }
}
