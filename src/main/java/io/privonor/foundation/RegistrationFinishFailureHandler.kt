/*
 * Turns an HTTP error from the registration-finish call into a PasskeyException that carries the
 * error and a fixed message, then reports it to onFailure.
 */
package io.privonor.foundation

import io.privonor.johttp.HttpError
import io.privonor.passkey.PasskeyException

internal class RegistrationFinishFailureHandler(private val onFailure: (PasskeyException) -> Unit) :
    (HttpError) -> Unit {
    override fun invoke(error: HttpError) {
        onFailure(PasskeyException("Registration finish request failed", error))
    }
}
