/*
 * Runs after the platform creates a passkey credential. It traces the raw response, reports the
 * created passkey, then sends that response to the registration-finish endpoint. The endpoint's
 * success and failure results go to RegistrationFinishSuccessHandler and
 * RegistrationFinishFailureHandler, which wrap the caller's callbacks.
 */
package io.privonor.foundation

import io.privonor.passkey.PasskeyData
import io.privonor.passkey.PasskeyException
import io.privonor.passkey.api.RegistrationFinishRequest
import io.privonor.utils.moshi.RawJson

internal class CredentialCreatedHandler(
    private val client: PasskeyClientImpl,
    private val registration: PasskeyRegistration,
    private val onPasskeyCreated: (PasskeyData) -> Unit,
    private val appName: String?,
    private val onSuccess: (String) -> Unit,
    private val onFailure: (PasskeyException) -> Unit
) : (String) -> Unit {
    override fun invoke(response: String) {
        client.logger?.trace("Credential was created successfully. Calling Registration finish...")
            ?.withTag(PasskeyLogTags.registrationTag)
            ?.withData("RewardsConnectUUID", registration.rewardsConnectId)
            ?.withData("ResponseJson", response)
            ?.log()

        // onPasskeyCreated fires before the finish request is sent, so the caller hears about the
        // passkey even if registration finish later fails.
        onPasskeyCreated(PasskeyData(registration.rewardsConnectId))

        with(client.api) {
            // appName may be null and is passed to the finish request unchanged.
            registrationFinish(
                RegistrationFinishRequest(
                    registration.rewardsConnectId,
                    registration.sessionId,
                    RawJson(response),
                    appName
                ),
                RegistrationFinishSuccessHandler(client, registration, onSuccess),
                RegistrationFinishFailureHandler(onFailure)
            )
        }
    }
}
