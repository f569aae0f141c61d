package io.privonor.sdk.custom

/** The actions a cost-per-action campaign pays for, and its payout rate. */
class PlaytimeCPAConfig(val events: List<Event>, val isCpa: Boolean, val cpa: Float) {
    class Event(val name: String, val description: String, val coins: Int, val coinsWithoutPromotion: Int)
}
