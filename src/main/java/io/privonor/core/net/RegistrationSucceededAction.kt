package io.privonor.core.net

import io.privonor.sdk.connect.RewardsConnectRegistrationFailureException
import io.privonor.sdk.connect.RewardsConnectRegistrationListener

/** Tells the listener of a registration's success (run on the UI thread). */
internal class RegistrationSucceededAction(private val listener: RewardsConnectRegistrationListener) : () -> Unit {
    override fun invoke() = listener.onSuccess()
}

/** Tells the listener of a registration's failure (run on the UI thread). */
internal class RegistrationFailedAction(
    private val listener: RewardsConnectRegistrationListener,
    private val e: RewardsConnectRegistrationFailureException,
) : () -> Unit {
    override fun invoke() = listener.onFailure(e)
}
