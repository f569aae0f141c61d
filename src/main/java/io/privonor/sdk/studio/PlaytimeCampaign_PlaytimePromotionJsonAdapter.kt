/*
 * Converts a playtime promotion between JSON and PlaytimePromotion with Moshi. Five of the six
 * properties are strings read by one shared adapter, and boostFactor is a float. None is required,
 * so absent names leave null and unknown names are skipped. startTime and endTime stay raw strings
 * with no date parsing here, and writing emits all six names in a fixed order.
 */
package io.privonor.sdk.studio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import io.privonor.sdk.studio.PlaytimeCampaign.PlaytimePromotion

/**
 * @see JsonAdapter.nullSafe
 */
public class PlaytimeCampaign_PlaytimePromotionJsonAdapter(moshi: Moshi) :
    JsonAdapter<PlaytimePromotion>() {
  /**
   * The order here fixes the indices used in fromJson. boostFactor is index 2, the only name
   * routed to the float adapter.
   */
  @JvmField
  public val options: JsonReader.Options = JsonReader.Options.of("name", "promotionDescription", "boostFactor",
      "startTime", "endTime", "targetingType")

  @JvmField
  public val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  @JvmField
  public val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(),
      "boostFactor")

  /**
   * Reads one object. A repeated name overwrites the earlier value, and no branch checks for null,
   * so every property may end up null.
   */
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

  /**
   * Writes names in the same order as the options table, null values included, leaving null
   * handling to the delegates and the writer.
   */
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
   * A capacity of 56 is 21 prefix characters, 34 for the type name, and the parenthesis.
   */
  public override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("PlaytimeCampaign.PlaytimePromotion").append(')')
    }
}
