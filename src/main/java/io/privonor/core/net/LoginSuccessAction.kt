/*
 * Callback run after a successful login: it logs a debug message under the registration tag, then
 * calls the listener's onSuccess.
 */
package io.privonor.core.net

import io.privonor.core.net.LogTags.registrationTag

internal class LoginSuccessAction(private val callback: ConnectRegistrationListener) : () -> Unit {

    override fun invoke() {
        LoggerHolder.logger.value.debug("User was successfully logged in.")
            .withTag(registrationTag)
            .log()

        callback.onSuccess()
    }
}
