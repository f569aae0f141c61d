package io.privonor.core.net

import android.app.Activity
import android.os.Bundle
import io.privonor.utils.ActivityLifecycleCallbacksListener

class ActivityLifecycleTracker(private val tracker: ActivityCallbackTarget) :
    ActivityLifecycleCallbacksListener {
    var activityCount: Int = 0

    /**
     * Start and stop work is posted to the cpu executor with this tracker, not run on the callback
     * thread.
     */
    override fun onActivityStarted(activity: Activity) {
        ExecutorHolder.executorScope.value.cpu(ActivityStartedTask(this, tracker))
    }

    override fun onActivityStopped(activity: Activity) {
        ExecutorHolder.executorScope.value.cpu(ActivityStoppedTask(this, tracker))
    }
}
