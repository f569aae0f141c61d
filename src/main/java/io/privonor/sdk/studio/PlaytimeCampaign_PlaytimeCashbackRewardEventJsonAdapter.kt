/*
 * Converts a single cashback reward event between JSON and PlaytimeCashbackRewardEvent with Moshi.
 * coins is read as a nullable Int, and processAt and receivedAt are kept as plain strings with no
 * parsing of their contents. Every property is optional, and unknown names are skipped.
 */
package io.privonor.sdk.studio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import io.privonor.sdk.studio.PlaytimeCampaign.PlaytimeCashbackRewardEvent

/**
 * @see JsonAdapter.nullSafe
 */
public class PlaytimeCampaign_PlaytimeCashbackRewardEventJsonAdapter(moshi: Moshi) :
    JsonAdapter<PlaytimeCashbackRewardEvent>() {
  /**
   * coins, processAt and receivedAt map to indices 0, 1 and 2 in the when branches below.
   */
  @JvmField
  public val options: JsonReader.Options = JsonReader.Options.of("coins", "processAt", "receivedAt")

  @JvmField
  public val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "coins")

  /**
   * One string adapter serves both processAt and receivedAt.
   */
  @JvmField
  public val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "processAt")

  /**
   * An object containing none of these names still yields an event, with all three properties
   * null.
   */
  public override fun fromJson(reader: JsonReader): PlaytimeCashbackRewardEvent {
    var coins: Int? = null
    var processAt: String? = null
    var receivedAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> coins = integerAdapter.fromJson(reader)
        1 -> processAt = stringAdapter.fromJson(reader)
        2 -> receivedAt = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PlaytimeCashbackRewardEvent(
        coins = coins,
        processAt = processAt,
        receivedAt = receivedAt
    )
  }

  /**
   * All three names are always written in table order, with null values passed through to the
   * delegates.
   */
  public override fun toJson(writer: JsonWriter, value: PlaytimeCashbackRewardEvent?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coins")
    integerAdapter.toJson(writer, value.coins)
    writer.name("processAt")
    stringAdapter.toJson(writer, value.processAt)
    writer.name("receivedAt")
    stringAdapter.toJson(writer, value.receivedAt)
    writer.endObject()
  }

  /**
   * A capacity of 66 is 21 prefix characters, 44 for the type name, and the closing parenthesis.
   */
  public override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("PlaytimeCampaign.PlaytimeCashbackRewardEvent")
          .append(')')
    }
}
