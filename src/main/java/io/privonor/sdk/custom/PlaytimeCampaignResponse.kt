package io.privonor.sdk.custom

import io.privonor.sdk.internal.PlaytimePartnerApp
import io.privonor.sdk.internal.PlaytimePromoEvent

/** The partner apps offered to the user, with the promo event that boosts their rewards, if one is set. */
class PlaytimeCampaignResponse(val partnerApps: List<PlaytimePartnerApp>, val promoEvent: PlaytimePromoEvent?) {
    companion object {
        @JvmField
        val EMPTY = PlaytimeCampaignResponse(emptyList(), null)
    }
}
