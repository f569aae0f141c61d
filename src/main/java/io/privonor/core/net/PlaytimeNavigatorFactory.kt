/*
 * Creates a new PlaytimeNavigator on each call, wiring in the API client, config state holder,
 * viewed-campaigns cleaner and SDK preferences from ServiceLocator.
 */
package io.privonor.core.net

internal object PlaytimeNavigatorFactory : () -> PlaytimeNavigator {
    override fun invoke(): PlaytimeNavigator {
        return PlaytimeNavigator(
            ServiceLocator.apiClient.value,
            ServiceLocator.getConfigStateHolder(),
            ServiceLocator.getViewedCampaignsCleaner(),
            ServiceLocator.sdkPreferences.value
        )
    }
}
