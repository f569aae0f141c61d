/*
 * Turns an HttpError from the login start call into a PasskeyException with that error as its
 * cause, then hands it to onFailure.
 */
package io.privonor.foundation

import io.privonor.johttp.HttpError
import io.privonor.passkey.PasskeyException

internal class LoginStartFailureHandler(val onFailure: (PasskeyException) -> Unit) :
    (HttpError) -> Unit {
    override fun invoke(it: HttpError) {
        onFailure(PasskeyException("Login start request failed", it))
    }
}
