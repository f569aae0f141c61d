package io.privonor.sdk.custom

/** The Advance+ events of a campaign: the ones rewarded in order, the bonus ones, and their coin totals. */
class PlaytimeAdvancePlusConfig(
    val sequentialEvents: List<PlaytimeAdvancePlusEvent>,
    val bonusEvents: List<PlaytimeAdvancePlusEvent>,
    val totalSequentialCoins: Int,
    val totalSequentialCoinsWithoutPromotion: Int,
    val totalBonusCoins: Int,
    val totalBonusCoinsWithoutPromotion: Int,
)
