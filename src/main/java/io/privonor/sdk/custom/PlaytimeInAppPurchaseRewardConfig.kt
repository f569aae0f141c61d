package io.privonor.sdk.custom

/** The cashback a campaign pays on in-app purchases: coins per USD spent, its limits, and what was paid or is due. */
class PlaytimeInAppPurchaseRewardConfig(
    val exchangeRate: Float?,
    val description: String?,
    val maxLimitPerCampaignUSD: Float?,
    val maxLimitPerCampaignCoins: Float?,
    val completedRewards: PlaytimeInAppPurchaseReward?,
    val pendingRewards: PlaytimeInAppPurchaseReward?,
)
