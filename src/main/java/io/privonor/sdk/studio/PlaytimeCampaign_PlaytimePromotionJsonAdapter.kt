package io.privonor.sdk.studio

import io.privonor.joshi.Joshi
import io.privonor.joshi.JsonAdapter
import io.privonor.joshi.JsonReader
import io.privonor.joshi.JsonWriter
import io.privonor.sdk.studio.PlaytimeCampaign.PlaytimePromotion

/**
 * @see JsonAdapter.nullSafe
 */
public class PlaytimeCampaign_PlaytimePromotionJsonAdapter(joshi: Joshi) :
    JsonAdapter<PlaytimePromotion>() {
  /**
   * The index of each name must match its branch in fromJson.
   */
  @JvmField
  public val options: JsonReader.Options = JsonReader.Options.of("name", "promotionDescription", "boostFactor",
      "startTime", "endTime", "targetingType")

  /**
   * Shared by the five string fields. startTime and endTime stay unparsed strings.
   */
  @JvmField
  public val stringAdapter: JsonAdapter<String?> = joshi.adapter(String::class.java, "name")

  /**
   * Boxed, so an absent or null boostFactor stays null rather than defaulting to a number.
   */
  @JvmField
  public val floatAdapter: JsonAdapter<Float?> = joshi.adapter(Float::class.javaObjectType,
      "boostFactor")

  @Suppress("LongMethod")
  public override fun fromJson(reader: JsonReader): PlaytimePromotion {
    var name: String? = null
    var promotionDescription: String? = null
    var boostFactor: Float? = null
    var startTime: String? = null
    var endTime: String? = null
    var targetingType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader)
        1 -> promotionDescription = stringAdapter.fromJson(reader)
        2 -> boostFactor = floatAdapter.fromJson(reader)
        3 -> startTime = stringAdapter.fromJson(reader)
        4 -> endTime = stringAdapter.fromJson(reader)
        5 -> targetingType = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PlaytimePromotion(
        name = name,
        promotionDescription = promotionDescription,
        boostFactor = boostFactor,
        startTime = startTime,
        endTime = endTime,
        targetingType = targetingType
    )
  }

  public override fun toJson(writer: JsonWriter, value: PlaytimePromotion?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("promotionDescription")
    stringAdapter.toJson(writer, value.promotionDescription)
    writer.name("boostFactor")
    floatAdapter.toJson(writer, value.boostFactor)
    writer.name("startTime")
    stringAdapter.toJson(writer, value.startTime)
    writer.name("endTime")
    stringAdapter.toJson(writer, value.endTime)
    writer.name("targetingType")
    stringAdapter.toJson(writer, value.targetingType)
    writer.endObject()
  }

  /**
   * 56 = 21 for "GeneratedJsonAdapter(" + 34 for "PlaytimeCampaign.PlaytimePromotion" + 1 for ')'.
   */
  public override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("PlaytimeCampaign.PlaytimePromotion").append(')')
    }
}
