/*
 * Hands a passkey login action for the registrar and activity to the shared CPU executor, with the
 * fallback turned off, instead of running it on the calling thread.
 */
package io.privonor.core.net

import android.app.Activity

internal class OnboardingLauncher(
    val store: RewardsConnectRegistrar,
    val activity: Activity
) : () -> Unit {

    override fun invoke() {
        IoExecutors.executorScope.value.cpu(
            PasskeyLoginAction(
                flow = store,
                activity = activity,
                showFallback = false
            )
        )
    }
}
