/*
 * Handles a successful registration-finish request by logging a trace message and passing the
 * response's message to the callback.
 */
package io.privonor.foundation

import io.privonor.foundation.PasskeyLogTags.registrationTag
import io.privonor.foundation.PasskeyLogTags.repositoryTag
import io.privonor.johttp.Response
import io.privonor.passkey.api.RegisterFinishResponse

internal class RegisterFinishSuccessHandler(
    private val registrar: ServiceContainer,
    private val callback: RegistrationFinishSuccessHandler
) : (Response<*>) -> Unit {
    override fun invoke(response: Response<*>) {
        registrar.logger?.trace("Successfully called registration finish")
            ?.withTag(registrationTag, repositoryTag)?.log()
        // The body is cast to RegisterFinishResponse, so a body of any other type throws here and
        // the callback is not called.
        callback((response.body as RegisterFinishResponse).message)
    }
}
