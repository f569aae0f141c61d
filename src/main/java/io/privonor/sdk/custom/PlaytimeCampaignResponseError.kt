package io.privonor.sdk.custom

/** Why a campaign request failed. */
class PlaytimeCampaignResponseError(val exception: Exception)
