package io.privonor.sdk.studio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import io.privonor.sdk.studio.PlaytimeCampaign.PlaytimeRewardAction
import org.json.JSONObject

/** [PlaytimeRewardAction] in and out as JSON, every field optional (a missing one stays null). */
class PlaytimeCampaign_PlaytimeRewardActionJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<PlaytimeRewardAction>() {
    override fun fromJson(reader: JsonReader): PlaytimeRewardAction = JSONObject(reader.nextSource().use { it.readUtf8() }).let {
        PlaytimeRewardAction(
            level = it.intOrNull("level"), type = it.stringOrNull("type"), seconds = it.intOrNull("seconds"),
            coins = it.intOrNull("coins"), coinsRewardedAt = it.stringOrNull("coinsRewardedAt"),
            coinsWithoutPromotion = it.intOrNull("coinsWithoutPromotion"), name = it.stringOrNull("name"),
            description = it.stringOrNull("description"), rewardsCount = it.intOrNull("rewardsCount"),
            completedRewards = it.intOrNull("completedRewards"),
            minimumPlaytimeDurationSeconds = it.intOrNull("minimumPlaytimeDurationSeconds"),
            timedCoins = it.intOrNull("timedCoins"), isTimed = it.booleanOrNull("isTimed"),
            isRewardedForPromotion = it.booleanOrNull("isRewardedForPromotion"),
            boosterExpiresAt = it.stringOrNull("boosterExpiresAt"),
        )
    }

    override fun toJson(writer: JsonWriter, value: PlaytimeRewardAction?) {
        val v = value!!
        writer.valueSink().use { it.writeUtf8(JSONObject().putOpt("level", v.level).putOpt("type", v.type).putOpt("seconds", v.seconds)
            .putOpt("coins", v.coins).putOpt("coinsRewardedAt", v.coinsRewardedAt)
            .putOpt("coinsWithoutPromotion", v.coinsWithoutPromotion).putOpt("name", v.name)
            .putOpt("description", v.description).putOpt("rewardsCount", v.rewardsCount)
            .putOpt("completedRewards", v.completedRewards)
            .putOpt("minimumPlaytimeDurationSeconds", v.minimumPlaytimeDurationSeconds)
            .putOpt("timedCoins", v.timedCoins).putOpt("isTimed", v.isTimed)
            .putOpt("isRewardedForPromotion", v.isRewardedForPromotion).putOpt("boosterExpiresAt", v.boosterExpiresAt)
            .toString()) }
    }
}

/** [PlaytimeCampaign.PlaytimeRewardActionMultiplier] in and out as JSON, every field optional. */
class PlaytimeCampaign_PlaytimeRewardActionMultiplierJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) :
    JsonAdapter<PlaytimeCampaign.PlaytimeRewardActionMultiplier>() {
    override fun fromJson(reader: JsonReader) = JSONObject(reader.nextSource().use { it.readUtf8() }).let {
        PlaytimeCampaign.PlaytimeRewardActionMultiplier(it.stringOrNull("name"), it.stringOrNull("description"),
            it.intOrNull("up_to"), it.intOrNull("multiples_of"), it.stringOrNull("timerStatus"), it.intOrNull("iterationCount"))
    }

    override fun toJson(writer: JsonWriter, value: PlaytimeCampaign.PlaytimeRewardActionMultiplier?) {
        val v = value!!
        writer.valueSink().use { it.writeUtf8(JSONObject().putOpt("name", v.name).putOpt("description", v.description).putOpt("up_to", v.up_to)
            .putOpt("multiples_of", v.multiples_of).putOpt("timerStatus", v.timerStatus)
            .putOpt("iterationCount", v.iterationCount).toString()) }
    }
}

private fun JSONObject.intOrNull(name: String): Int? = if (isNull(name)) null else getInt(name)

private fun JSONObject.stringOrNull(name: String): String? = if (isNull(name)) null else getString(name)

private fun JSONObject.booleanOrNull(name: String): Boolean? = if (isNull(name)) null else getBoolean(name)
