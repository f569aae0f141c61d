package io.privonor.utils

import android.app.Activity
import java.lang.ref.WeakReference

/** Knows the host app's resumed activity, once registered as the application's lifecycle callbacks. */
class ActivityTracker : ActivityLifecycleCallbacksListener {
    @Volatile
    private var current = WeakReference<Activity>(null)

    fun getCurrentActivity(): Activity? = current.get()?.takeUnless { it.isFinishing }

    /** Runs [block] with the current activity, if there is one. */
    fun runWithActivity(block: (Activity) -> Unit) {
        getCurrentActivity()?.let(block)
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (current.get() === activity) current = WeakReference(null)
    }
}
