/*
 * Logs a failed passkey user registration together with its exception. It then reports the failure
 * to the ConnectRegistrationListener, wrapped in a RewardsConnectRegistrationFailureException.
 */
package io.privonor.core.net

import io.privonor.passkey.PasskeyException
import io.privonor.sdk.connect.RewardsConnectRegistrationFailureException

internal class PasskeyFailureHandler(connectRegistrationListener: ConnectRegistrationListener) : (PasskeyException) -> Unit {
    private val registrationListener = connectRegistrationListener
    override fun invoke(it: PasskeyException) {
        LoggerHolder.logger.value.error("User registration failed.")
            .withError(it)
            .log()
        registrationListener.onFailure(RewardsConnectRegistrationFailureException(it))
    }

}
