/*
 * Handles a failed credential creation by logging an error with the request JSON, the
 * RewardsConnect id and the exception, then passing that same exception unchanged to onFailure.
 */
package io.privonor.foundation

import io.privonor.passkey.PasskeyException

internal class CredentialCreationFailureHandler(
    private val client: PasskeyClientImpl, private val registration: PasskeyRegistration, private val onFailure: (PasskeyException) -> Unit
) : (PasskeyException) -> Unit {
    override fun invoke(error: PasskeyException) {
        client.logger?.error("Creating credential failed")
            ?.withTag(PasskeyLogTags.registrationTag)
            ?.withData("Request", registration.requestJson)
            ?.withData("RewardsConnectUUID", registration.rewardsConnectId)
            ?.withError(error)
            ?.log()

        onFailure(error)
    }
}
