package io.privonor.sdk.studio

import com.squareup.moshi.JsonClass

/** A Studio campaign, as the backend and the pending installs ("pc") store it. */
@JsonClass(generateAdapter = true)
data class PlaytimeCampaign(
    val campaignUUID: String?,
    val appName: String,
    val appDescription: String,
    val appID: String,
    val installedAt: String?,
    val uninstalledAt: String?,
    val rewardingExpiresAfter: Int?,
    val rewardingExpiresAt: String?,
    val campaignExpiresAt: String?,
    val eventConfig: EventConfig?,
    val appCategory: String?,
    val campaignType: String?,
    val featuredPosition: Int?,
    val score: Float?,
    val image: PlaytimeMedia?,
    val video: PlaytimeMedia?,
    val iconImage: String?,
    val promotion: PlaytimePromotion?,
    val isCompleted: Boolean,
    val status: PlaytimeCampaignStatus,
    val isCpa: Boolean,
    val cpa: Float,
) {
    enum class PlaytimeCampaignStatus { AVAIlABLE, INSTALLED, PENDING, FAILED }

    @JsonClass(generateAdapter = true)
    data class EventConfig(
        val sequentialActions: MutableList<PlaytimeRewardAction>,
        val bonusActions: MutableList<PlaytimeRewardAction>,
        val timeBasedActions: MutableList<PlaytimeRewardAction>,
        val cpaActions: MutableList<PlaytimeRewardAction>,
        val totalCoinsCollected: Int?,
        val totalCoinsPossible: Int?,
        val secondsToNextLevel: Int?,
        val totalOriginalCoinsPossible: Int?,
        val cashbackReward: PlaytimeCashbackConfig?,
        val multipliersActions: MutableList<PlaytimeRewardActionMultiplier>,
        val totalSequentialCoins: Int?,
        val totalOriginalSequentialCoins: Int?,
        val totalBonusCoins: Int?,
        val totalOriginalBonusCoins: Int?,
    )

    /** One way to earn: a playtime level, an Advance+ step or bonus, a CPA event. */
    @JsonClass(generateAdapter = true)
    data class PlaytimeRewardAction(
        val level: Int? = null,
        val type: String? = null,
        val seconds: Int? = null,
        val coins: Int? = null,
        val coinsRewardedAt: String? = null,
        val coinsWithoutPromotion: Int? = null,
        val name: String? = null,
        val description: String? = null,
        val rewardsCount: Int? = null,
        val completedRewards: Int? = null,
        val minimumPlaytimeDurationSeconds: Int? = null,
        val timedCoins: Int? = null,
        val isTimed: Boolean? = null,
        val isRewardedForPromotion: Boolean? = null,
        val boosterExpiresAt: String? = null,
    )

    @JsonClass(generateAdapter = true)
    data class PlaytimeRewardActionMultiplier(
        val name: String?,
        val description: String?,
        val up_to: Int?,
        val multiples_of: Int?,
        val timerStatus: String?,
        val iterationCount: Int?,
    )

    @JsonClass(generateAdapter = true)
    data class PlaytimeCashbackConfig(
        val exchangeRate: Float?,
        val cashbackDescription: String?,
        val maxLimitPerCampaignUSD: Float?,
        val maxLimitPerCampaignCoins: Float?,
        val completedRewards: PlaytimeCashbackReward?,
        val pendingRewards: PlaytimeCashbackReward?,
    )

    @JsonClass(generateAdapter = true)
    data class PlaytimeCashbackReward(val totalCoins: Int?, val events: MutableList<PlaytimeCashbackRewardEvent>)

    @JsonClass(generateAdapter = true)
    data class PlaytimeCashbackRewardEvent(val coins: Int?, val processAt: String?, val receivedAt: String?)

    @JsonClass(generateAdapter = true)
    data class PlaytimeMedia(val portrait: String?, val landscape: String?)

    @JsonClass(generateAdapter = true)
    data class PlaytimePromotion(
        val name: String?,
        val promotionDescription: String?,
        val boostFactor: Float?,
        val startTime: String?,
        val endTime: String?,
        val targetingType: String?,
    )
}
