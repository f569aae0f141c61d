package io.privonor.foundation

import android.app.Activity
import io.privonor.executor.JoExecutor
import io.privonor.utils.Time
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One credential flow's gate: the first of its result or its timeout passes and closes it. The
 * timeout counts only while the activity still has the window focus, that is while no credential
 * sheet came up over it.
 */
internal class CredentialTimeoutGuard(private val activity: Activity, private val executor: JoExecutor) {
    private val open = AtomicBoolean(true)

    fun schedule(timeout: Time, onTimeout: () -> Unit): CredentialTimeoutGuard = apply {
        executor.schedule(timeout) {
            if (activity.hasWindowFocus() && open.compareAndSet(true, false)) onTimeout()
        }
    }

    /** Whether neither the result nor the timeout has passed yet. */
    fun isActive(): Boolean = open.get()

    /** Lets one caller through, and closes the gate for the others. */
    fun isOpen(): Boolean = open.compareAndSet(true, false)
}
