package io.privonor.core.net

/**
 * Builds a new repository on every call, reading the passkey client from ServiceLocator at call
 * time.
 */
object RewardsConnectRegistryFactory : () -> PasskeyRepository {
    override fun invoke(): PasskeyRepository = PasskeyRepository(ServiceLocator.passkeyClient.value)
}
