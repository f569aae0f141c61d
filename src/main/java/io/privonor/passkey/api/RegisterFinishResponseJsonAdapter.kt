/*
 * Reads and writes RegisterFinishResponse as a JSON object with a single required key, message.
 * Any other key is skipped. A null message throws at once, and an object without message throws
 * after it is closed. For example, {} fails while {"message":"ok","x":1} yields the message ok.
 */
package io.privonor.passkey.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import io.privonor.foundation.StringUtils

class RegisterFinishResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RegisterFinishResponse>() {
  /**
   * With only one name, selectName returns 0 for message and -1 for every other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val messageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

  override fun fromJson(reader: JsonReader): RegisterFinishResponse {
    var message0: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated message key overwrites the earlier one, so the last value wins.
      when (reader.selectName(options)) {
          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
          }
          0 -> {
              message0 = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                  "message", reader)
          }
      }
    }
    reader.endObject()
    return RegisterFinishResponse(
        message0 ?: throw Util.missingProperty("message", "message", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: RegisterFinishResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // message is non-null, so this always writes a string value.
    writer.beginObject()
    writer.name("message")
    messageAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  override fun toString(): String =
      StringUtils.appendWithCapacity("GeneratedJsonAdapter(RegisterFinishResponse)", 44, "toString(...)")
}
