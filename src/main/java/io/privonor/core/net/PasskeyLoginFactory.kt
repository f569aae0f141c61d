/*
 * Builds a new PasskeyManager on each call from the passkey client, SDK preferences and passkey
 * holder supplied by ServiceLocator.
 */
package io.privonor.core.net

internal object PasskeyLoginFactory : () -> PasskeyManager {
    override fun invoke(): PasskeyManager = PasskeyManager(
        ServiceLocator.getPasskeyClient(),
        ServiceLocator.sdkPreferences.value,
        ServiceLocator.getPasskeyHolder()
    )
}
