package io.privonor.core.net

import io.privonor.sdk.connect.RewardsConnectRegistrationFailureException
import io.privonor.sdk.connect.RewardsConnectRegistrationListener

/**
 * Wraps a registration listener so that both of its results are delivered through the ui executor.
 */
internal class RegistrationListenerRelay(
    private val listener: RewardsConnectRegistrationListener
) : RewardsConnectRegistrationListener {

    override fun onFailure(e: RewardsConnectRegistrationFailureException) {
        IoExecutors.executorScope.value.ui(RegistrationFailedAction(listener, e))
    }

    override fun onSuccess() {
        IoExecutors.executorScope.value.ui(RegistrationSucceededAction(listener))
    }

}
