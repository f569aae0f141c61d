/*
 * Sets up the registration-finish POST. The body gets the request as JSON, then the empty
 * configurer runs, which changes nothing.
 */
package io.privonor.foundation

import io.privonor.johttp.Request
import io.privonor.passkey.api.RegistrationFinishRequest

class RegistrationFinishPostAction(
    private val emptyConfigurer: EmptyPostBodyConfigurer,
    private val request: RegistrationFinishRequest
) : (Request.PostBuilder) -> Unit {
    override fun invoke(httpRequest: Request.PostBuilder) {
        httpRequest.body(
            config = RegistrationFinishBodyConfigurer(
                request = request
            )
        )
        emptyConfigurer(httpRequest)
    }
}
