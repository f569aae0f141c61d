/*
 * Reads and writes LoginFinishResponse as a JSON object with the keys message and
 * RewardsConnectUUID. Both fields are nullable, so fromJson never throws for an absent or null key
 * and simply leaves that field null. Unknown keys are skipped.
 */
package io.privonor.passkey.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import io.privonor.foundation.StringUtils

class LoginFinishResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoginFinishResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message",
      "RewardsConnectUUID")

  /**
   * One nullable-String adapter serves both fields because they share the same type.
   */
  private val messageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  override fun fromJson(reader: JsonReader): LoginFinishResponse {
    var message0: String? = null
    var rewardsConnectId0: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
          }
          0 -> message0 = messageAdapter.fromJson(reader)
          // RewardsConnectUUID is decoded through messageAdapter too, and index 1 comes from its
          // position in options.
          1 -> rewardsConnectId0 = messageAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return LoginFinishResponse(
        message0,
        rewardsConnectId0
        )
  }

  override fun toJson(writer: JsonWriter, value: LoginFinishResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    messageAdapter.toJson(writer, value.message)
    // A null field is still passed to the writer, and whether its key appears depends on the
    // writer's serializeNulls setting.
    writer.name("RewardsConnectUUID")
    messageAdapter.toJson(writer, value.rewardsConnectId)
    writer.endObject()
  }

  override fun toString(): String =
      StringUtils.appendWithCapacity("GeneratedJsonAdapter(LoginFinishResponse)", 41, "toString(...)")
}
