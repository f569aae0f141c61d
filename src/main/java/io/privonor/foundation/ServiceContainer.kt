/*
 * Issues three passkey service POST calls, for login start, registration start and registration
 * finish, on the shared JoHttp client, with an optional logger. Each call is enqueued, so the
 * method returns at once and results arrive through callbacks. Login start turns its response into
 * a LoginOffer. The registration calls hand their responses to wrapper objects built with this
 * container, and the failures of all three calls also pass through such wrappers.
 */
package io.privonor.foundation

import io.privonor.johttp.Call
import io.privonor.johttp.JoHttp
import io.privonor.johttp.Request
import io.privonor.logger.JoeLogger
import io.privonor.passkey.api.LoginStartRequest
import io.privonor.passkey.api.LoginStartResponse
import io.privonor.passkey.api.RegisterFinishResponse
import io.privonor.passkey.api.RegistrationFinishRequest
import io.privonor.passkey.api.RegistrationStartRequest
import io.privonor.passkey.api.RegistrationStartResponse

internal class ServiceContainer(
    val joHttp: JoHttp,
    val logger: JoeLogger?
) {
    /**
     * The client the passkey calls go out on: joHttp itself, whose Moshi finds the passkey DTOs'
     * adapters by their names.
     */
    val lazyJoHttp: Lazy<JoHttp> = lazy { joHttp }

    /** Asks the passkey service for a login offer (the WebAuthn request options). */
    fun loginStart(request: LoginStartRequest, onSuccess: (LoginOffer) -> Unit, onFailure: LoginStartFailureHandler) {
        // The LoginStartRequest is serialized as JSON inside the post builder. The registration
        // calls instead pass a body object to Request.post.
        Call(lazyJoHttp.value, Request.post(Request.stringToUrl("/v1/passkey/login/start")) {
            body { json(request, LoginStartRequest::class.java) }
        }, LoginStartResponse::class.java)
            .onSuccess { response ->
                logger?.trace("Successfully called login start")
                    ?.withTag(PasskeyLogTags.loginTag, PasskeyLogTags.repositoryTag)?.log()
                // Only the options JSON and the session id are kept in the LoginOffer; the rest of
                // the response body is dropped here.
                onSuccess(LoginOffer(response.body.options.json, response.body.sessionId))
            }
            .onFailure(LoginFailureWrapper(this, onFailure))
            .enqueue()
    }

    /** Asks the passkey service for the options of a new passkey. */
    fun registrationStart(
        request: RegistrationStartRequest,
        onSuccess: RegistrationStartedHandler,
        onFailure: RegistrationStartFailureHandler,
    ) {
        // request.sdkAppName is passed to the success wrapper along with this container, so the
        // app name is at hand when the start response is handled.
        Call(
            lazyJoHttp.value,
            Request.post(
                Request.stringToUrl("/v1/passkey/registration/start"),
                RegistrationStartBody(RegistrationStartSerializer.instance, request),
            ),
            RegistrationStartResponse::class.java,
        )
            .onSuccess(RegistrationStartSuccessWrapper(this, request.sdkAppName, onSuccess))
            .onFailure(RegistrationStartFailureWrapper(this, onFailure))
            .enqueue()
    }

    /** Hands the new passkey's public part to the passkey service. */
    fun registrationFinish(
        request: RegistrationFinishRequest,
        onSuccess: RegistrationFinishSuccessHandler,
        onFailure: RegistrationFinishFailureHandler,
    ) {
        // The body comes from RegistrationFinishPostAction with EmptyPostBodyConfigurer, and the
        // response is parsed as RegisterFinishResponse.
        Call(
            lazyJoHttp.value,
            Request.post(
                Request.stringToUrl("/v1/passkey/registration/finish"),
                RegistrationFinishPostAction(EmptyPostBodyConfigurer, request),
            ),
            RegisterFinishResponse::class.java,
        )
            .onSuccess(RegisterFinishSuccessHandler(this, onSuccess))
            .onFailure(RegisterFinishFailureHandler(this, onFailure))
            .enqueue()
    }
}
