/*
 * Runs when registration finish succeeds. It traces the server message with the RewardsConnect id,
 * then calls onSuccess with a fixed confirmation text rather than the server message.
 */
package io.privonor.foundation

internal class RegistrationFinishSuccessHandler(
    private val client: PasskeyClientImpl,
    private val registration: PasskeyRegistration,
    private val onSuccess: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(message: String) {
        client.logger?.trace("Registration finished successfully.")
            ?.withTag(PasskeyLogTags.registrationTag)
            ?.withData("RewardsConnectUUID", registration.rewardsConnectId)
            ?.withData("Message", message)
            ?.log()
        onSuccess("User was successfully registered.")
    }
}
