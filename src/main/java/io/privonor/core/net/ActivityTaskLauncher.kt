/*
 * When invoked, submits an OnboardingDeclinedHandler built from the stored controller and activity
 * to the CPU executor.
 */
package io.privonor.core.net

import android.app.Activity

internal class ActivityTaskLauncher(
    private val controller: RewardsConnectRegistrar,
    private val activity: Activity
) : Function0<Unit> {
    override fun invoke() {
        IoExecutors.executorScope.value.cpu(
            OnboardingDeclinedHandler(controller, activity)
        )
    }
}
