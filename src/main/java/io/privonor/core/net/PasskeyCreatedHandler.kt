package io.privonor.core.net

import io.privonor.passkey.PasskeyData

/**
 * Runs once a passkey has been created. It persists the passkey, then keeps it in memory.
 */
internal class PasskeyCreatedHandler(private val registry: PasskeyManager) : (PasskeyData) -> Unit {
    override fun invoke(passkeyData: PasskeyData) {
        LoggerHolder.logger.value.trace("A new passkey was successfully created.")
            .withTag(LogTags.registrationTag)
            .withData("RewardsConnectUUID" to passkeyData.uuid)
            .log()

        registry.passkeyHolder.apply {
            // The passkey is written to storage under "rcp" before the in-memory copy is replaced.
            storage.trySetObject("rcp", passkeyData, PasskeyData::class.java, false)
            this.passkeyData = passkeyData
        }
    }
}
