/*
 * Continues registration once the start request succeeds. It traces the request JSON and the
 * RewardsConnect id, then launches the credential-creation flow. That flow gets a success handler
 * that finishes registration and a failure handler that logs the error and reports it.
 */
package io.privonor.foundation

import android.app.Activity
import io.privonor.passkey.PasskeyData
import io.privonor.passkey.PasskeyException

internal class RegistrationStartedHandler(
    private val client: PasskeyClientImpl,
    private val activity: Activity,
    private val onPasskeyCreated: (PasskeyData) -> Unit,
    private val sdkAppName: String?,
    private val onSuccess: (String) -> Unit,
    private val onFailure: (PasskeyException) -> Unit
) : (PasskeyRegistration) -> Unit {
    override fun invoke(registration: PasskeyRegistration) {
        client.logger?.trace("Registration started successfully. Creating credential...")
            ?.withTag(PasskeyLogTags.registrationTag)
            ?.withData("Request", registration.requestJson)
            ?.withData("RewardsConnectUUID", registration.rewardsConnectId)
            ?.log()

        // All caller callbacks and the app name are forwarded into the new handlers, so the same
        // onFailure receives errors from credential creation and from the finish request.
        client.launchRegistrationCredentialFlow(
            activity,
            registration,
            CredentialCreatedHandler(
                client, registration, onPasskeyCreated, sdkAppName, onSuccess, onFailure
            ),
            CredentialCreationFailureHandler(
                client, registration, onFailure
            )
        )
    }
}
