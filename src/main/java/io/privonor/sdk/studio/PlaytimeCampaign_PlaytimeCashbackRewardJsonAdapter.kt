/*
 * Converts a cashback reward summary between JSON and PlaytimeCashbackReward with Moshi. It pairs
 * an optional totalCoins count with a required list of PlaytimeCashbackRewardEvent objects, and
 * that list is read and written through a list adapter. Reading fails if events is null or absent,
 * while writing always emits both names.
 */
package io.privonor.sdk.studio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.privonor.sdk.studio.PlaytimeCampaign.PlaytimeCashbackReward
import io.privonor.sdk.studio.PlaytimeCampaign.PlaytimeCashbackRewardEvent

/**
 * @see JsonAdapter.nullSafe
 */
public class PlaytimeCampaign_PlaytimeCashbackRewardJsonAdapter(moshi: Moshi) :
    JsonAdapter<PlaytimeCashbackReward>() {
  /**
   * totalCoins is index 0 and events is index 1 in the branches of fromJson.
   */
  @JvmField
  public val options: JsonReader.Options = JsonReader.Options.of("totalCoins", "events")

  @JvmField
  public val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "totalCoins")

  @JvmField
  public val eventsAdapter: JsonAdapter<MutableList<PlaytimeCashbackRewardEvent>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      PlaytimeCashbackRewardEvent::class.java), emptySet(), "events")

  public override fun fromJson(reader: JsonReader): PlaytimeCashbackReward {
    var totalCoins: Int? = null
    var events: MutableList<PlaytimeCashbackRewardEvent>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> totalCoins = integerAdapter.fromJson(reader)
        // A JSON null for events fails here with unexpectedNull, while an empty array is accepted
        // and yields an empty list.
        1 -> events = eventsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("events", "events", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // missingProperty fires only when the events name never appeared. totalCoins has no such check
    // and can stay null.
    return PlaytimeCashbackReward(
        totalCoins = totalCoins,
        events = events ?: throw Util.missingProperty("events", "events", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: PlaytimeCashbackReward?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("totalCoins")
    integerAdapter.toJson(writer, value.totalCoins)
    writer.name("events")
    eventsAdapter.toJson(writer, value.events)
    writer.endObject()
  }

  /**
   * A capacity of 61 is 21 prefix characters, 39 for the type name, and the closing parenthesis.
   */
  public override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("PlaytimeCampaign.PlaytimeCashbackReward").append(')')
    }
}
