/*
 * Wraps a registration failure and its listener in a RegistrationFailureAction. It passes that
 * action to the ui method of the shared executor scope.
 */
package io.privonor.core.net

import io.privonor.sdk.connect.RewardsConnectRegistrationListener

internal class RewardsConnectFailureHandler(rewardsConnectRegistrationListener: RewardsConnectRegistrationListener) : (Exception) -> Unit {

    private val listener = rewardsConnectRegistrationListener

    override fun invoke(it: Exception) {
        IoExecutors.executorScope.value.ui(
            RegistrationFailureAction(
                listener,
                it
            )
        )
    }

}
