/*
 * Continues a passkey login once a login offer arrives. It asks for a credential through the
 * manager's login credential flow, then posts the credential response JSON to the login finish
 * endpoint. The offer's session id and the optional credential id go with that response, and the
 * SDK hash becomes a header only when one is present. Errors from the credential flow and from the
 * finish request both reach onFailure; only a successful finish reaches onSuccess.
 */
package io.privonor.foundation

import android.app.Activity

import io.privonor.johttp.Call
import io.privonor.johttp.Request
import io.privonor.johttp.RetryPolicy
import io.privonor.johttp.withHeader
import io.privonor.passkey.LoginFinish
import io.privonor.passkey.PasskeyException
import io.privonor.passkey.api.LoginFinishRequest
import io.privonor.passkey.api.LoginFinishResponse
import io.privonor.utils.moshi.RawJson

internal class LoginStartedHandler(
    val manager: PasskeyClientImpl,
    val activity: Activity,
    val sdkHash: String?,
    val credentialId: String?,
    val onSuccess: (LoginFinish) -> Unit,
    val onFailure: (PasskeyException) -> Unit
) : (LoginOffer) -> Unit {
    /**
     * Builds two closures and hands them to launchLoginCredentialFlow; the finish request is sent
     * only after that flow calls the success closure with a response JSON.
     */
    override fun invoke(offer: LoginOffer) {
        manager.logger?.trace(message = "Login started successfully. Getting credential...")
            ?.withTag(PasskeyLogTags.loginTag)
            ?.withData("Request", offer.requestJson)
            ?.log()
        // Wraps the credential response JSON in RawJson and sends it with the offer's session id
        // and credentialId, which stays null when none was given. The finish call is retried under
        // an exponential policy with argument 3, and a failure is wrapped in a PasskeyException
        // before reaching onFailure.
        val onGettingLoginFinishPossible: (String) -> Unit = { responseJson: String ->
            manager.logger?.trace(message = "Credential was fetched successfully. Calling Login finish...")
                ?.withTag(PasskeyLogTags.loginTag)
                ?.withData("ResponseJson", responseJson)
                ?.log()
            val joHttp = manager.api.lazyJoHttp.value
            val request = LoginFinishRequest(
                offer.sessionId,
                credentialId,
                RawJson(responseJson)
            )
            val postRequest = Request.post(Request.stringToUrl("/v1/passkey/login/finish")) {
                body { json(request, LoginFinishRequest::class.java) }
                // LoginFinishConfigurator acts on the same builder after the JSON body has been
                // set.
                LoginFinishConfigurator.instance.configure(this)
            }
            val finalRequest = if (sdkHash != null) {
                postRequest.withHeader("Privonor-SDKHash", sdkHash)
            } else {
                postRequest
            }
            Call(joHttp, finalRequest, LoginFinishResponse::class.java)
                .onSuccess(
                    callback = LoginFinishSuccessHandler(
                        client = manager.api,
                        callback = { response: LoginFinish ->
                            manager.logger?.trace(message = "Login finished successfully.")
                                ?.withTag(PasskeyLogTags.loginTag)
                                ?.withData("Message", response.message)
                                ?.log()
                            onSuccess(response)
                        }
                    )
                )
                .onFailure(
                    callback = LoggingLoginFinishFailureHandler(
                        client = manager.api,
                        onError = { onFailure(PasskeyException("Login finish request failed", it)) }
                    )
                )
                .withRetry(RetryPolicy.exponential(3))
                .enqueue()
        }
        // Logs the failed credential fetch together with the offer's request JSON, then passes the
        // same error on unchanged.
        val onError: (PasskeyException) -> Unit = { error ->
            manager.logger?.error(message = "Getting credential failed")
                ?.withTag(PasskeyLogTags.loginTag)
                ?.withData("Request", offer.requestJson)
                ?.withError(error)
                ?.log()
            onFailure(error)
        }
        // Callback order follows launchLoginCredentialFlow's parameters: the success closure that
        // receives the response JSON comes first, the error closure second.
        manager.launchLoginCredentialFlow(
            activity,
            offer,
            onGettingLoginFinishPossible,
            onError
        )
    }
}
