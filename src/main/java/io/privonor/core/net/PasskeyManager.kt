package io.privonor.core.net

import io.privonor.passkey.PasskeyClient
import io.privonor.passkey.PasskeyData

/** The passkey client with what a Rewards Connect registration reads and keeps: the SDK preferences and the passkey. */
internal class PasskeyManager(
    val passkeyClient: PasskeyClient,
    val preferences: SdkPreferences,
    val passkeyHolder: PasskeyHolder,
) {
    /** Where the passkey is kept ("rcp"). */
    val credentialStore: PasskeyHolder get() = passkeyHolder

    fun getPasskeyData(): PasskeyData? = passkeyHolder.passkeyData

    @JvmName("passkeyClientOf")
    fun getPasskeyClient(): PasskeyClient = passkeyClient
}
