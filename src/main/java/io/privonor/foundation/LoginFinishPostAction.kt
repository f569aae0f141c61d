/*
 * Configures the login-finish POST by setting the body from the request, then applying the API
 * configurator to the same builder.
 */
package io.privonor.foundation

import io.privonor.johttp.Request
import io.privonor.passkey.api.LoginFinishRequest

class LoginFinishPostAction(
    private val api: LoginFinishConfigurator,
    private val request: LoginFinishRequest
) : (Request.PostBuilder) -> Unit {
    override fun invoke(httpRequest: Request.PostBuilder) {
        httpRequest.body(LoginFinishBodyBuilder(request))
        api(httpRequest)
    }
}
