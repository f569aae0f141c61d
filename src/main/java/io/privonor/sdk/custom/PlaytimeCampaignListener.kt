package io.privonor.sdk.custom

/** Gets the answer to PlaytimeCustom.requestPartnerApps and requestInstalledPartnerApps. */
interface PlaytimeCampaignListener {
    fun onCampaignsReceived(response: PlaytimeCampaignResponse?)

    fun onCampaignsReceivedError(error: PlaytimeCampaignResponseError?)
}
