package io.privonor.core.net

import io.privonor.sdk.connect.RewardsConnectRegistrationFailureException
import io.privonor.sdk.connect.RewardsConnectRegistrationListener

/**
 * Reports the failure to the listener. The original error ends up two causes deep.
 */
internal class RegistrationFailureAction(
    private val listener: RewardsConnectRegistrationListener,
    private val error: Exception
) : () -> Unit {
    override fun invoke() {
        // The error is wrapped in a plain Exception, which is then wrapped in the registration
        // exception.
        listener.onFailure(RewardsConnectRegistrationFailureException(Exception(error)))
    }
}
