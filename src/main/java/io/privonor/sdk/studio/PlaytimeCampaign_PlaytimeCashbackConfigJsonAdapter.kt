/*
 * Converts cashback configuration between JSON and PlaytimeCashbackConfig with Moshi, using three
 * delegate adapters for floats, strings and nested reward objects. Every property is optional: an
 * absent name leaves null, unknown names are skipped, and the object is built after the closing
 * brace with no required-field checks. Writing emits all six names in a fixed order.
 */
package io.privonor.sdk.studio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import io.privonor.sdk.studio.PlaytimeCampaign.PlaytimeCashbackConfig
import io.privonor.sdk.studio.PlaytimeCampaign.PlaytimeCashbackReward

/**
 * @see JsonAdapter.nullSafe
 */
public class PlaytimeCampaign_PlaytimeCashbackConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<PlaytimeCashbackConfig>() {
  /**
   * These indices must match the when branches in fromJson. For example, completedRewards is 4 and
   * pendingRewards is 5, and the same reward adapter reads both.
   */
  @JvmField
  public val options: JsonReader.Options = JsonReader.Options.of("exchangeRate", "cashbackDescription",
      "maxLimitPerCampaignUSD", "maxLimitPerCampaignCoins", "completedRewards", "pendingRewards")

  /**
   * This adapter is shared by exchangeRate and both campaign limits, so maxLimitPerCampaignCoins
   * is read as a float just like the USD limit.
   */
  @JvmField
  public val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(),
      "exchangeRate")

  @JvmField
  public val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "cashbackDescription")

  /**
   * This adapter reads both completedRewards and pendingRewards. The nested adapter it delegates
   * to requires an events list inside each one.
   */
  @JvmField
  public val rewardAdapter: JsonAdapter<PlaytimeCashbackReward?> =
      moshi.adapter(PlaytimeCashbackReward::class.java, emptySet(), "completedRewards")

  /**
   * Reads one object. A repeated name keeps its last value, and no branch checks for null, so
   * every property may end up null.
   */
  @Suppress("LongMethod")
  public override fun fromJson(reader: JsonReader): PlaytimeCashbackConfig {
    var exchangeRate: Float? = null
    var cashbackDescription: String? = null
    var maxLimitPerCampaignUSD: Float? = null
    var maxLimitPerCampaignCoins: Float? = null
    var completedRewards: PlaytimeCashbackReward? = null
    var pendingRewards: PlaytimeCashbackReward? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> exchangeRate = floatAdapter.fromJson(reader)
        1 -> cashbackDescription = stringAdapter.fromJson(reader)
        2 -> maxLimitPerCampaignUSD = floatAdapter.fromJson(reader)
        3 -> maxLimitPerCampaignCoins = floatAdapter.fromJson(reader)
        4 -> completedRewards = rewardAdapter.fromJson(reader)
        5 -> pendingRewards = rewardAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PlaytimeCashbackConfig(
        exchangeRate = exchangeRate,
        cashbackDescription = cashbackDescription,
        maxLimitPerCampaignUSD = maxLimitPerCampaignUSD,
        maxLimitPerCampaignCoins = maxLimitPerCampaignCoins,
        completedRewards = completedRewards,
        pendingRewards = pendingRewards
    )
  }

  /**
   * Writes all six names even when their values are null. The nulls are passed to the delegates,
   * so how they appear follows the writer's null settings.
   */
  public override fun toJson(writer: JsonWriter, value: PlaytimeCashbackConfig?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("exchangeRate")
    floatAdapter.toJson(writer, value.exchangeRate)
    writer.name("cashbackDescription")
    stringAdapter.toJson(writer, value.cashbackDescription)
    writer.name("maxLimitPerCampaignUSD")
    floatAdapter.toJson(writer, value.maxLimitPerCampaignUSD)
    writer.name("maxLimitPerCampaignCoins")
    floatAdapter.toJson(writer, value.maxLimitPerCampaignCoins)
    writer.name("completedRewards")
    rewardAdapter.toJson(writer, value.completedRewards)
    writer.name("pendingRewards")
    rewardAdapter.toJson(writer, value.pendingRewards)
    writer.endObject()
  }

  /**
   * A capacity of 61 equals the result length: 21 prefix characters, 39 for the type name, and one
   * parenthesis.
   */
  public override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("PlaytimeCampaign.PlaytimeCashbackConfig").append(')')
    }
}
