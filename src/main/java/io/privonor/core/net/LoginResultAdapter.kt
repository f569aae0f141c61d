package io.privonor.core.net

import io.privonor.passkey.LoginFinish

/** A finished passkey login runs the login's success action. */
internal class LoginResultAdapter(private val onLoggedIn: () -> Unit) : (LoginFinish) -> Unit {
    override fun invoke(result: LoginFinish) = onLoggedIn()
}
