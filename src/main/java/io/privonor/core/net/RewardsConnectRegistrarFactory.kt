/*
 * Builds a new RewardsConnectRegistrar on each call, wiring it from services held in
 * ServiceLocator.
 */
package io.privonor.core.net

internal object RewardsConnectRegistrarFactory : () -> RewardsConnectRegistrar {
    override fun invoke(): RewardsConnectRegistrar {
        // Most dependencies are read through .value; eventManager and configStateHolder are taken
        // as ServiceLocator exposes them directly.
        return RewardsConnectRegistrar(
            registerService = ServiceLocator.passkeyManager.value,
            localization = ServiceLocator.localization.value,
            authenticationStateHolder = ServiceLocator.authenticationStateHolder.value,
            authenticationFinishedHolder = ServiceLocator.authenticationFinishedHolder.value,
            storage = ServiceLocator.storage.value,
            configStateHolder = ServiceLocator.getConfigStateHolder(),
            eventManager = ServiceLocator.eventManager,
            sdkMonitor = ServiceLocator.sdkMonitor.value,
            registrationNotificationManager = ServiceLocator.registrationNotificationManager.value,
        )
    }
}
