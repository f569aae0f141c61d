package io.privonor.core.net

object SdkComponentsFactory : () -> RewardsConnectRegistrar {
    /**
     * Builds a new registrar on every call. Its dependencies come from the registry's lazy values.
     */
    override fun invoke(): RewardsConnectRegistrar {
        return RewardsConnectRegistrar(
            passkeyManager = ServiceRegistry.passkeyManager.value,
            localization = ServiceRegistry.localization.value,
            authenticationStateHolder = ServiceRegistry.authenticationStateHolder.value,
            authenticationFinishedHolder = ServiceRegistry.authenticationFinishedHolder.value,
            storage = ServiceRegistry.storage.value,
            storageHolder = ServiceRegistry.storageHolder.value,
            eventManager = ServiceRegistry.eventManager.value,
            registrationNotificationManager = ServiceRegistry.registrationNotificationManager.value,
            sdkMonitor = ServiceRegistry.sdkMonitor.value
        )
    }
}
