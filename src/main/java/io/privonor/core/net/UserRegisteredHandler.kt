package io.privonor.core.net

internal class UserRegisteredHandler(
    private val registry: PasskeyManager,
    private val callback: ConnectRegistrationListener
) : (String) -> Unit {
    /**
     * The userUuid argument is not used; the logged UUID comes from the held passkey and may be
     * null.
     */
    override fun invoke(userUuid: String) {
        LoggerHolder.logger.value.debug("User was successfully registered.")
            .withTag(LogTags.registrationTag)
            .withData("RewardsConnectUUID" to registry.passkeyHolder.passkeyData?.uuid)
            .log()
        callback.onSuccess()
    }
}
