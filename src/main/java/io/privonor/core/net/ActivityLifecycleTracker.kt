/*
 * Forwards activity start and stop callbacks to CPU executor tasks, giving each task this tracker
 * and the callback target, so no work runs on the calling thread.
 */
package io.privonor.core.net

import android.app.Activity
import android.os.Bundle
import io.privonor.utils.ActivityLifecycleCallbacksListener

class ActivityLifecycleTracker(private val tracker: ActivityCallbackTarget) :
    ActivityLifecycleCallbacksListener {
    var activityCount: Int = 0

    override fun onActivityStarted(activity: Activity) {
        IoExecutors.executorScope.value.cpu(ForegroundDispatcher(this, tracker))
    }

    override fun onActivityStopped(activity: Activity) {
        IoExecutors.executorScope.value.cpu(BackgroundTransition(this, tracker))
    }
}
