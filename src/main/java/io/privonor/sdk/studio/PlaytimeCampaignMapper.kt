/*
 * Converts an internal partner-app record into the public PlaytimeCampaign model. One entry point
 * builds each reward list (sequential, bonus, time-based, CPA and multiplier) and the cashback
 * block, and gathers them into an EventConfig. It then assembles the campaign with formatted
 * dates, sanitized strings, normalized media URLs, an optional promotion and a status. Two private
 * helpers map advance plus events and cashback rewards. The object holds no state, so calls are
 * independent and need no ordering, and most absent nested configs become empty lists or null.
 */
package io.privonor.sdk.studio

import io.privonor.core.net.DateFormatter
import io.privonor.core.net.StringSanitizer
import io.privonor.sdk.custom.PlaytimeAdvancePlusEvent
import io.privonor.sdk.custom.PlaytimeInAppPurchaseReward
import io.privonor.sdk.internal.PlaytimePartnerApp
import io.privonor.sdk.studio.PlaytimeCampaign.PlaytimeRewardAction
import io.privonor.sdk.studio.helper.MediaUrlBuilder
import java.util.Date

/**
 * Stateless mapper whose private helpers are reached only through constructCampaignFrom, so every
 * mapping passes through that single call.
 */
internal object PlaytimeCampaignMapper {

    /**
     * Maps a [PlaytimePartnerApp] to its public [PlaytimeCampaign] representation.
     *
     * Date fields are formatted to strings via [DateFormatter.format].
     *
     * @param playtimePartnerApp the internal campaign object to map.
     * @return the corresponding [PlaytimeCampaign].
     */
    fun constructCampaignFrom(playtimePartnerApp: PlaytimePartnerApp): PlaytimeCampaign {
        // When the advance plus config or its event list is absent, the result is an empty list
        // rather than null, so EventConfig always gets a list. The install date is passed along
        // only so each event can work out its booster expiry.
        val playtimeAdvancePlusSequentialRewards = playtimePartnerApp.advancePlusConfig?.sequentialEvents?.map {
            mapAdvancePlusRewardAction(
                it,
                "sequential",
                playtimePartnerApp.installDate,
            )
        } ?: emptyList()
        // Same mapping as the sequential list, but tagged "bonus" so both lists share one action
        // type and callers can tell them apart.
        val playtimeAdvancePlusBonusRewards = playtimePartnerApp.advancePlusConfig?.bonusEvents?.map {
            mapAdvancePlusRewardAction(
                it,
                "bonus",
                playtimePartnerApp.installDate,
            )
        } ?: emptyList()

        // Entries in rewardConfig are nullable, and the non-null assertion means a null entry
        // throws a NullPointerException and aborts the whole mapping. The rewardedAt date is
        // formatted to a string here, unlike advance plus events, whose rewardedAt is passed
        // through as it is.
        val playtimeRewards = playtimePartnerApp.rewardConfig?.map {
            PlaytimeRewardAction(
                level = it!!.level,
                type = "playtime",
                seconds = it.seconds.toInt(),
                coins = it.value.toInt(),
                coinsRewardedAt = it.rewardedAt?.let { rewardedAt -> DateFormatter.format(rewardedAt) },
                coinsWithoutPromotion = it.coinsWithoutPromotion.toInt(),
            )
        } ?: emptyList()

        // CPA actions carry no level or seconds. Coins and coinsWithoutPromotion are copied
        // unchanged from each event.
        val playtimeCpaEvents = playtimePartnerApp.cpaConfig?.events?.map {
            PlaytimeRewardAction(
                name = it.name,
                description = it.description,
                type = "cpa",
                coins = it.coins,
                coinsWithoutPromotion = it.coinsWithoutPromotion,
            )
        } ?: emptyList()

        // Stays null when there is no in-app purchase config. Completed and pending rewards are
        // each converted only if present, so either can be null on its own.
        val cashbackConfig = playtimePartnerApp.inAppPurchaseRewardConfig?.let { cashbackConfig ->
            PlaytimeCampaign.PlaytimeCashbackConfig(
                exchangeRate = cashbackConfig.exchangeRate,
                cashbackDescription = cashbackConfig.description,
                maxLimitPerCampaignUSD = cashbackConfig.maxLimitPerCampaignUSD,
                maxLimitPerCampaignCoins = cashbackConfig.maxLimitPerCampaignCoins,
                completedRewards = cashbackConfig.completedRewards?.toCashbackReward(),
                pendingRewards = cashbackConfig.pendingRewards?.toCashbackReward(),
            )
        }

        // Multipliers are only exposed when the config exists and isPlaytimeWithMultiplier is
        // true. For example, a config with that flag false gives an empty list even if it has
        // events.
        val multipliers = if (playtimePartnerApp.timedRewardMultiplierConfig == null ||
            !playtimePartnerApp.timedRewardMultiplierConfig!!.isPlaytimeWithMultiplier
        ) {
            emptyList()
        } else {
            // A config that is enabled but has null events also yields an empty list. The timer
            // status is reduced to its raw value, or null.
            playtimePartnerApp.timedRewardMultiplierConfig!!.events?.map {
                PlaytimeCampaign.PlaytimeRewardActionMultiplier(
                    name = it.eventName,
                    description = it.description,
                    up_to = it.multiplierFactorPercentage,
                    multiples_of = it.multiplierLevels,
                    timerStatus = it.status?.value,
                    iterationCount = it.usedLevels,
                )
            } ?: emptyList()
        }

        // Each list is copied into a new mutable list. A coinsCollected of -1 is treated as
        // "unknown" and becomes null, so 250 stays 250 while -1 becomes null.
        val eventConfig = PlaytimeCampaign.EventConfig(
            sequentialActions = playtimeAdvancePlusSequentialRewards.toMutableList(),
            bonusActions = playtimeAdvancePlusBonusRewards.toMutableList(),
            timeBasedActions = playtimeRewards.toMutableList(),
            cpaActions = playtimeCpaEvents.toMutableList(),
            totalCoinsCollected = playtimePartnerApp.coinsCollected.takeIf { it != -1 },
            totalCoinsPossible = playtimePartnerApp.totalRewardCoins,
            secondsToNextLevel = playtimePartnerApp.secondsToNextLevel,
            totalOriginalCoinsPossible = playtimePartnerApp.originalTotalRewardCoins,
            cashbackReward = cashbackConfig,
            multipliersActions = multipliers.toMutableList(),
            totalSequentialCoins = playtimePartnerApp.advancePlusConfig?.totalSequentialCoins,
            totalOriginalSequentialCoins =
                playtimePartnerApp.advancePlusConfig?.totalSequentialCoinsWithoutPromotion,
            totalBonusCoins =
                playtimePartnerApp.advancePlusConfig?.totalBonusCoins,
            totalOriginalBonusCoins =
                playtimePartnerApp.advancePlusConfig?.totalBonusCoinsWithoutPromotion,
        )

        // Name, description and package name are asserted non-null, so a record missing any of
        // them throws. Status falls back to AVAIlABLE for any string other than failed, installed
        // or pending, including null. isCpa and cpa default to false and 0f without a CPA config.
        // rewardingExpiresAfter and position use the same -1-to-null rule as coinsCollected.
        return PlaytimeCampaign(
            campaignUUID = playtimePartnerApp.campaignUUID?.let { StringSanitizer.sanitize(it) },
            appName = playtimePartnerApp.name!!,
            appDescription = playtimePartnerApp.description!!,
            appID = playtimePartnerApp.packageName!!,
            installedAt = playtimePartnerApp.installDate?.let { DateFormatter.format(it) },
            uninstalledAt = playtimePartnerApp.uninstallDate?.let { DateFormatter.format(it) },
            rewardingExpiresAfter = playtimePartnerApp.rewardingExpiresAfter.takeIf { it != -1 },
            campaignExpiresAt = playtimePartnerApp.offerExpiresAt?.let { DateFormatter.format(it) },
            rewardingExpiresAt = playtimePartnerApp.expiresAt?.let { DateFormatter.format(it) },
            eventConfig = eventConfig,
            appCategory = playtimePartnerApp.appCategory?.let { StringSanitizer.sanitize(it) },
            campaignType = playtimePartnerApp.campaignType?.let { StringSanitizer.sanitize(it) },
            featuredPosition = playtimePartnerApp.position.takeIf { it != -1 },
            score = playtimePartnerApp.score,
            image = with(MediaUrlBuilder) {
                // A plain let, not ?.let, follows the sanitize step so the inner block runs even
                // when a URL is null. The media object is built when at least one URL is
                // non-empty. For example, an empty portrait URL with a null landscape URL gives
                // null, while a landscape-only URL still produces media with a normalized null
                // portrait.
                playtimePartnerApp.portraitImageURL?.let { StringSanitizer.sanitize(it) }.let { portraitImageURL ->
                    playtimePartnerApp.landscapeImageURL?.let { StringSanitizer.sanitize(it) }.let { landscapeImageURL ->
                        if (
                            portraitImageURL.isNullOrEmpty().not() ||
                            landscapeImageURL.isNullOrEmpty().not()
                        ) {
                            // Both URLs go through normalize, including the one that may be null
                            // or empty.
                            PlaytimeCampaign.PlaytimeMedia(
                                normalize(portraitImageURL),
                                normalize(landscapeImageURL),
                            )
                        } else {
                            null
                        }
                    }
                }
            },
            video = with(MediaUrlBuilder) {
                // Video follows the image rule, pairing the portrait video with the general video
                // URL as the second slot.
                playtimePartnerApp.portraitVideoURL?.let { StringSanitizer.sanitize(it) }.let { portraitVideoURL ->
                    playtimePartnerApp.videoURL?.let { StringSanitizer.sanitize(it) }.let { videoURL ->
                        if (
                            portraitVideoURL.isNullOrEmpty().not() ||
                            videoURL.isNullOrEmpty().not()
                        ) {
                            PlaytimeCampaign.PlaytimeMedia(
                                normalize(portraitVideoURL),
                                normalize(videoURL),
                            )
                        } else {
                            null
                        }
                    }
                }
            },
            iconImage = MediaUrlBuilder.normalize(playtimePartnerApp.iconURL?.let { StringSanitizer.sanitize(it) }),
            promotion = if (
                listOf(
                    playtimePartnerApp.promotion?.name,
                    playtimePartnerApp.promotion?.description,
                    playtimePartnerApp.event?.let { it.startDate?.let { startDate -> DateFormatter.format(startDate) } },
                    playtimePartnerApp.event?.let { it.endDate?.let { endDate -> DateFormatter.format(endDate) } },
                ).any { !it.isNullOrEmpty() }
            ) {
                // The promotion is only built when the name, the description or a formatted start
                // or end date is non-empty. A boost factor or targeting type alone does not
                // trigger it, so an event with only a factor yields no promotion.
                PlaytimeCampaign.PlaytimePromotion(
                    name = playtimePartnerApp.promotion?.name,
                    promotionDescription = playtimePartnerApp.promotion?.description,
                    boostFactor = playtimePartnerApp.event?.factor?.toFloat(),
                    startTime = playtimePartnerApp.event?.let { event ->
                        event.startDate?.let { startDate -> DateFormatter.format(startDate) }
                    },
                    endTime = playtimePartnerApp.event?.let { event ->
                        event.endDate?.let { endDate -> DateFormatter.format(endDate) }
                    },
                    targetingType = playtimePartnerApp.promotionTargetingType,
                )
            } else {
                // No promotion text and no event dates means the campaign carries no promotion
                // object at all.
                null
            },
            status = when (playtimePartnerApp.status) {
                "failed" -> PlaytimeCampaign.PlaytimeCampaignStatus.FAILED
                "installed" -> PlaytimeCampaign.PlaytimeCampaignStatus.INSTALLED
                "pending" -> PlaytimeCampaign.PlaytimeCampaignStatus.PENDING
                else -> PlaytimeCampaign.PlaytimeCampaignStatus.AVAIlABLE
            },
            isCpa = playtimePartnerApp.cpaConfig?.isCpa ?: false,
            cpa = playtimePartnerApp.cpaConfig?.cpa ?: 0f,
            isCompleted = playtimePartnerApp.isCompleted,
        )
    }

    /**
     * Maps a [PlaytimeAdvancePlusEvent] to a [PlaytimeCampaign.PlaytimeRewardAction].
     *
     * The reward type is supplied explicitly by the caller.
     * Booster-specific fields and the computed expiry date
     * ([PlaytimeAdvancePlusEvent.calculateBoosterExpiresAt]) are included.
     *
     * @param it the internal advance plus event.
     * @param type the reward classification to assign to the mapped action.
     * @param installDate the campaign install date, used to compute the booster expiry.
     * @return the mapped [PlaytimeCampaign.PlaytimeRewardAction].
     */
    private fun mapAdvancePlusRewardAction(
        it: PlaytimeAdvancePlusEvent,
        type: String,
        installDate: Date?,
    ) = PlaytimeRewardAction(
        name = StringSanitizer.sanitize(it.name),
        description = StringSanitizer.sanitize(it.description),
        type = type,
        coins = it.coins,
        // a reward timestamp containing any of the invalid markers counts as not rewarded
        coinsRewardedAt = it.rewardedAt?.takeIf { rewardedAt ->
            DateFormatter.invalidTimestamps.any {
                // Matching is by substring, not equality, so a marker anywhere inside the
                // timestamp is enough to drop it to null.
                rewardedAt.contains(it)
            }.not()
        },
        rewardsCount = it.rewardsCount,
        completedRewards = it.completedRewards,
        minimumPlaytimeDurationSeconds = it.timedCoinsDuration.toInt(),
        timedCoins = it.timedCoins,
        coinsWithoutPromotion = it.coinsWithoutPromotion,
        isTimed = it.isTimed,
        isRewardedForPromotion = it.isRewardedForPromotion,
        boosterExpiresAt = it.calculateBoosterExpiresAt(DateFormatter.format(installDate)),
    )

    /**
     * Unlike the parent config's reward fields, the events list here is used without a null check.
     * Each event's coins are copied and its dates formatted individually.
     */
    private fun PlaytimeInAppPurchaseReward.toCashbackReward() = PlaytimeCampaign.PlaytimeCashbackReward(
        totalCoins = totalCoins,
        events = events.map {
            // Either date stays null when it is absent.
            PlaytimeCampaign.PlaytimeCashbackRewardEvent(
                coins = it.coins,
                processAt = it.processAt?.let { processAt -> DateFormatter.format(processAt) },
                receivedAt = it.receivedAt?.let { receivedAt -> DateFormatter.format(receivedAt) },
            )
        }.toMutableList(),
    )
}
