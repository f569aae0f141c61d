/*
 * Writes the registration-finish request into the body builder as JSON, serialized with
 * RegistrationFinishRequest as its DTO class.
 */
package io.privonor.foundation

import io.privonor.johttp.Request
import io.privonor.passkey.api.RegistrationFinishRequest

class RegistrationFinishBodyConfigurer(
    private val request: RegistrationFinishRequest
) : (Request.BodyBuilder) -> Unit {
    override fun invoke(httpRequest: Request.BodyBuilder) {
        httpRequest.json(
            obj = request,
            dtoClass = RegistrationFinishRequest::class.java
        )
    }
}
