/*
 * Fills a POST builder for registration start: it sets the request as the JSON body first, then
 * lets the serializer change the same builder.
 */
package io.privonor.foundation

import io.privonor.johttp.Request
import io.privonor.passkey.api.RegistrationStartRequest

internal class RegistrationStartBody(private val configurer: RegistrationStartSerializer,
                                     private val request: RegistrationStartRequest)
    : (Request.PostBuilder) -> Unit {

    override fun invoke(builder: Request.PostBuilder) {
        builder.body { json<RegistrationStartRequest>(request, RegistrationStartRequest::class.java) }
        configurer.invoke(builder)
    }

}
