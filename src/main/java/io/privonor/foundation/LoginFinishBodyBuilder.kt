package io.privonor.foundation

import io.privonor.johttp.Request
import io.privonor.passkey.api.LoginFinishRequest

/** The login finish request as the JSON body. */
class LoginFinishBodyBuilder(private val request: LoginFinishRequest) : (Request.BodyBuilder) -> Unit {
    override fun invoke(builder: Request.BodyBuilder) {
        builder.json(request, LoginFinishRequest::class.java)
    }
}
