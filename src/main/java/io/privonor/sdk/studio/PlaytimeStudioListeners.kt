package io.privonor.sdk.studio

/** The campaigns a Studio fetch got. */
class PlaytimeCampaignsResponse(val campaigns: List<PlaytimeCampaign>)

/** What the user allowed: opening partner apps (terms accepted) and reading app usage. */
class PlaytimePermissions(val hasPartnerAppOpenPermission: Boolean, val hasUsageStatsPermission: Boolean)

class PlaytimePermissionsResponse(val permissions: PlaytimePermissions)

interface PlaytimeCampaignsListener {
    fun onReceived(response: PlaytimeCampaignsResponse)

    fun onError(error: PlaytimeResponseError)
}

interface PlaytimeDeeplinkListener {
    fun onOpened()

    fun onError(error: PlaytimeResponseError)
}

interface PlaytimeOpenInstalledCampaignListener {
    fun onOpened()

    fun onError(error: PlaytimeResponseError)
}

interface PlaytimeOpenStoreListener {
    fun onAlreadyClicking()

    fun onFinished()

    fun onError(error: PlaytimeResponseError)
}

interface PlaytimePermissionsListener {
    fun onReceived(response: PlaytimePermissionsResponse)

    fun onError(error: PlaytimeResponseError)
}

interface PlaytimeExecuteEngagementListener {
    fun onError(error: PlaytimeResponseError)
}
