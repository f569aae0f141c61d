/*
 * Tracks whether the app is in the foreground or background. It does this by registering an
 * ActivityLifecycleTracker with the Application and passing state changes on to listeners. The
 * started flag guards register and unregister, so a repeated call of either does nothing until the
 * other one runs. The tracker is given this instance. unregister resets state to BACKGROUND and
 * pushes it to the listeners, and a listener added later gets the current state at once.
 */
package io.privonor.core.net

import android.app.Application
import io.privonor.internal.lifecycle.AppState
import io.privonor.internal.lifecycle.AppStateNotifier
import java.util.concurrent.atomic.AtomicBoolean

class ActivityCallbackTarget(val application: Application) : AppStateNotifier {

    /**
     * Guards register and unregister through compareAndSet, so only the call that flips the flag
     * does any work.
     */
    val started = AtomicBoolean(false)
    /**
     * A plain mutable set, so a listener added twice is stored once.
     */
    val stateListeners = mutableSetOf<((AppState) -> Unit)>()
    /**
     * Starts as BACKGROUND and is reset to it on unregister.
     */
    override var state = AppState.BACKGROUND
    val lifecycleCallbacks = ActivityLifecycleTracker(this)

    fun register()  {
        if (!started.compareAndSet(false, true)) return
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun unregister() {
        // Returns early if the target was never registered or is already unregistered.
        if (!started.compareAndSet(true, false)) return

        try {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        } catch (t: Exception) {
            LoggerHolder.logger.value.trace("Failed to unregister activity lifecycle callbacks: ${t.message}")
                .withTag(LogTags.lifecycleTag)
                .log()
        }

        state = AppState.BACKGROUND
        // Checked again because a register call may have set the flag back to true after the
        // compareAndSet; in that case listeners are not told BACKGROUND.
        if (!started.get()) {
            stateListeners.forEach { listener -> listener(state) }
        }
    }

    override fun onStateChange(listener: (AppState) -> Unit) {
        // add returns false for a listener already in the set, so it is not called a second time;
        // a new listener is called right away with the current state.
        if (stateListeners.add(listener)) {
            listener(state)
        }
    }
}
