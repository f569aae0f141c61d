package io.privonor.sdk.internal

import io.privonor.core.net.EventConfigs
import io.privonor.sdk.custom.AppDetails
import io.privonor.sdk.custom.PlaytimeAdvancePlusConfig
import io.privonor.sdk.custom.PlaytimeAdvancePlusEvent
import io.privonor.sdk.custom.PlaytimeCPAConfig
import io.privonor.sdk.custom.PlaytimeInAppPurchaseReward
import io.privonor.sdk.custom.PlaytimeInAppPurchaseRewardConfig
import io.privonor.sdk.custom.PlaytimeStreakInfo
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the campaigns of the backend's campaign answers ({"Campaigns": [...]}) into partner apps.
 * AppID (the package), Name, Description and ClickURL are required; the rest is optional.
 */
object PartnerAppParser {

    @JvmStatic
    @Throws(JSONException::class)
    fun parse(json: JSONObject): PlaytimePartnerApp {
        val eventConfigs = EventConfigs(
            json.optJSONObject("TimedRewardMultiplier")?.let { TimedRewardMultiplierConfig.fromJson(it) },
            json.optJSONObject("InAppPurchaseReward")?.let { inAppPurchaseRewardConfig(it) },
            if (json.has("SecondsToNextLevel")) json.optInt("SecondsToNextLevel") else null,
            json.optJSONObject("CPA")?.let { cpaConfig(it) },
        )
        return PlaytimePartnerApp(
            json.getString("AppID"),
            json.getString("Name"),
            json.getString("Description"),
            json.optString("IconURL"),
            json.getString("ClickURL"),
            json.optString("CampaignUUID", null),
            json.optString("CampaignType", null),
            json.optString("Status", null),
            date(json, "InstalledAt"),
            date(json, "UninstalledAt"),
            date(json, "CreatedAt"),
            date(json, "ExpiresAt"),
            json.optInt("RewardingExpiresAfter", -1),
            objects(json.optJSONArray("RewardLevels")).map { level ->
                PlaytimePartnerApp.RewardLevel(
                    level.getInt("Level"),
                    level.getLong("Seconds"),
                    level.getLong("Coins"),
                    level.optLong("CoinsWithoutPromotion", level.getLong("Coins")),
                    level.optString("Label"),
                    date(level, "RewardedAt"),
                )
            },
            eventConfigs,
            json.optJSONObject("Promotion")?.let { PlaytimePartnerApp.Promotion(it) },
            json.optBoolean("IsCompleted"),
            json.optString("ClickRedirectWebURL", null),
            json.optString("AppCategory", null),
            json.optBoolean("InAppPurchaseEnabled"),
            date(json, "OfferExpiresAt"),
            json.optDouble("Multiplier", 1.0),
            json.optString("LandscapeImageURL", null),
            json.optString("PortraitImageURL", null),
            json.optString("VideoURL", null),
            json.optInt("Position", -1),
            json.optInt("CoinsCollected", -1),
            json.optInt("TotalRewardCoins"),
            json.optInt("OriginalTotalRewardCoins", json.optInt("TotalRewardCoins")),
            json.optInt("CoinStreakMaxCoinAmount"),
            json.optDouble("Score", 0.0).toFloat(),
            json.optString("PortraitVideoURL", null),
            json.optBoolean("InCoinStreakExperiment"),
            json.optJSONObject("AppDetails")?.let { details ->
                AppDetails(
                    details.optString("Developer", null),
                    if (details.has("Rating")) details.optDouble("Rating").toFloat() else null,
                    (0 until (details.optJSONArray("Screenshots")?.length() ?: 0)).map { details.getJSONArray("Screenshots").getString(it) },
                )
            },
        ).apply {
            viewUrl = json.optString("ViewURL", null)
            promotionTargetingType = json.optJSONObject("Promotion")?.optString("TargetingType", null)
            event = if (json.has("EventBoostFactor")) PlaytimePromoEvent(json) else null
            streakInfo = json.optJSONObject("StreakInfo")?.let { PlaytimeStreakInfo(it.optInt("Days"), it.optInt("NextDayCoins")) }
            json.optJSONObject("AdvancePlus")?.let { advancePlus ->
                advancePlusConfig = PlaytimeAdvancePlusConfig(
                    objects(advancePlus.optJSONArray("SequentialEvents")).map { advancePlusEvent(it) },
                    objects(advancePlus.optJSONArray("BonusEvents")).map { advancePlusEvent(it) },
                    advancePlus.optInt("TotalSequentialCoins"),
                    advancePlus.optInt("TotalSequentialCoinsWithoutPromotion", advancePlus.optInt("TotalSequentialCoins")),
                    advancePlus.optInt("TotalBonusCoins"),
                    advancePlus.optInt("TotalBonusCoinsWithoutPromotion", advancePlus.optInt("TotalBonusCoins")),
                )
                advancePlusCoins = advancePlusConfig.totalSequentialCoins + advancePlusConfig.totalBonusCoins
                advancePlusActionDescription = advancePlus.optString("ActionDescription", null)
                advancePlusRewardedAction = advancePlus.optString("RewardedAction", null)
            }
            json.optJSONObject("Advance")?.let { advance ->
                advanceRewardCoins = advance.optInt("RewardCoins")
                advanceDailyLimit = advance.optInt("DailyLimit")
                advanceTotalLimit = advance.optInt("TotalLimit")
            }
        }
    }

    /** Every campaign of a campaign answer. */
    @JvmStatic
    @Throws(JSONException::class)
    fun parseCampaigns(response: JSONObject): ArrayList<PlaytimePartnerApp> =
        ArrayList(objects(response.getJSONArray("Campaigns")).map { parse(it) })

    private fun objects(array: JSONArray?): List<JSONObject> = (0 until (array?.length() ?: 0)).map { array!!.getJSONObject(it) }

    private fun date(json: JSONObject, key: String) = PrivonorUtils.parseDate(json.optString(key, null))

    private fun inAppPurchaseRewardConfig(json: JSONObject) = PlaytimeInAppPurchaseRewardConfig(
        json.optDouble("ExchangeRate").takeIf { !it.isNaN() }?.toFloat(),
        json.optString("Description", null),
        json.optDouble("MaxLimitPerCampaignUSD").takeIf { !it.isNaN() }?.toFloat(),
        json.optDouble("MaxLimitPerCampaignCoins").takeIf { !it.isNaN() }?.toFloat(),
        PlaytimeInAppPurchaseReward.fromJson(json.optJSONObject("CompletedRewards")),
        PlaytimeInAppPurchaseReward.fromJson(json.optJSONObject("PendingRewards")),
    )

    private fun cpaConfig(json: JSONObject) = PlaytimeCPAConfig(
        objects(json.optJSONArray("Events")).map {
            PlaytimeCPAConfig.Event(it.optString("Name"), it.optString("Description"), it.optInt("Coins"),
                it.optInt("CoinsWithoutPromotion", it.optInt("Coins")))
        },
        json.optBoolean("IsCPA"),
        json.optDouble("CPA", 0.0).toFloat(),
    )

    private fun advancePlusEvent(json: JSONObject) = PlaytimeAdvancePlusEvent(
        json.optString("Name"),
        json.optString("Description"),
        json.optInt("Coins"),
        json.optInt("CoinsWithoutPromotion", json.optInt("Coins")),
        json.optString("RewardedAt", null),
        json.optInt("RewardsCount", 1),
        json.optInt("CompletedRewards"),
        json.optInt("TimedCoins"),
        json.optLong("TimedCoinsDuration"),
        json.optInt("TimedCoins") > 0 && json.optLong("TimedCoinsDuration") > 0,
        json.optBoolean("IsRewardedForPromotion"),
    )
}
