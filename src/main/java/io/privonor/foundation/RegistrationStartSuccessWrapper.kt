/*
 * Handles a successful registration-start response: it traces the call, reads the body as a
 * RegistrationStartResponse and gives the handler a PasskeyRegistration built from its options
 * JSON, its ids and the app name.
 */
package io.privonor.foundation

import io.privonor.johttp.Response
import io.privonor.passkey.api.RegistrationStartResponse

internal class RegistrationStartSuccessWrapper(
    private val logContext: ServiceContainer,
    private val sdkAppName: String?,
    private val onSuccess: RegistrationStartedHandler
) : (Response<*>) -> Unit {

    override fun invoke(response: Response<*>) {
        logContext.logger?.trace("Successfully called registration start")?.withTag(PasskeyLogTags.registrationTag, PasskeyLogTags.repositoryTag)?.log()
        // If the body is any other type this cast throws, and the handler is never called.
        val parsedResponse = response.body as RegistrationStartResponse
        onSuccess(
            PasskeyRegistration(
                requestJson = parsedResponse.registrationOptions.options.json,
                rewardsConnectId = parsedResponse.rewardsConnectId,
                sdkAppName = sdkAppName.orEmpty(),
                sessionId = parsedResponse.sessionId
            )
        )
    }
}
