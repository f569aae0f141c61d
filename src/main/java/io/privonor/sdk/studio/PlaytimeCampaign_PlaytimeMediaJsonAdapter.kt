/*
 * Converts PlaytimeMedia between JSON and the Kotlin type with Moshi, reading and writing two
 * optional strings, portrait and landscape, through one shared string adapter. Unknown names are
 * skipped, and missing names leave null.
 */
package io.privonor.sdk.studio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import io.privonor.sdk.studio.PlaytimeCampaign.PlaytimeMedia

/**
 * @see JsonAdapter.nullSafe
 */
public class PlaytimeCampaign_PlaytimeMediaJsonAdapter(moshi: Moshi) :
    JsonAdapter<PlaytimeMedia>() {
  @JvmField
  public val options: JsonReader.Options = JsonReader.Options.of("portrait", "landscape")

  @JvmField
  public val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "portrait")

  /**
   * Either orientation may be absent, so an empty object yields media with both values null.
   */
  public override fun fromJson(reader: JsonReader): PlaytimeMedia {
    var portrait: String? = null
    var landscape: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> portrait = stringAdapter.fromJson(reader)
        1 -> landscape = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PlaytimeMedia(
        portrait = portrait,
        landscape = landscape
    )
  }

  /**
   * Both names are always written, portrait first and then landscape, even when a value is null.
   */
  public override fun toJson(writer: JsonWriter, value: PlaytimeMedia?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("portrait")
    stringAdapter.toJson(writer, value.portrait)
    writer.name("landscape")
    stringAdapter.toJson(writer, value.landscape)
    writer.endObject()
  }

  /**
   * A capacity of 52 covers 21 prefix characters, 30 for the type name, and the parenthesis.
   */
  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("PlaytimeCampaign.PlaytimeMedia").append(')')
    }
}
