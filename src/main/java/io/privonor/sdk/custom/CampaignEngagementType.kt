package io.privonor.sdk.custom

/** How the user came to a campaign's click. */
sealed class CampaignEngagementType(val value: String) {
    object Engage : CampaignEngagementType("engage")
}
