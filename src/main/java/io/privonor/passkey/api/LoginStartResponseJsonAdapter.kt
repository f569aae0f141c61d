/*
 * Turns a JSON object with the keys Options and SessionUUID into LoginStartResponse and back.
 * Options is decoded by the adapter Moshi supplies for RequestOptions, and SessionUUID by a String
 * adapter. Both are required. Reading throws as soon as either key holds an explicit null, and
 * throws after the closing brace if either key never appeared, so a partly filled response never
 * reaches a caller.
 */
package io.privonor.passkey.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import io.privonor.foundation.StringUtils

class LoginStartResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoginStartResponse>() {
  /**
   * Index 0 maps to Options and index 1 to SessionUUID in fromJson's when.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Options", "SessionUUID")

  private val optionsAdapter: JsonAdapter<RequestOptions> =
      moshi.adapter(RequestOptions::class.java, emptySet(), "options")

  private val sessionIdAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "sessionId")

  override fun fromJson(reader: JsonReader): LoginStartResponse {
    var options0: RequestOptions? = null
    var sessionId0: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
          }
          // optionsAdapter consumes the whole nested RequestOptions object, which leaves the
          // reader at the next key.
          0 -> {
              options0 = optionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_",
                      "Options", reader)
          }
          1 -> {
              sessionId0 = sessionIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "sessionId", "SessionUUID", reader)
          }
      }
    }
    reader.endObject()
    // Options is checked before SessionUUID, so when both are missing the error names Options.
    return LoginStartResponse(
        options0 ?: throw Util.missingProperty("options_", "Options", reader),
        sessionId0 ?: throw Util.missingProperty("sessionId", "SessionUUID", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: LoginStartResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Options")
    optionsAdapter.toJson(writer, value.options)
    writer.name("SessionUUID")
    sessionIdAdapter.toJson(writer, value.sessionId)
    writer.endObject()
  }

  override fun toString(): String =
      StringUtils.appendWithCapacity("GeneratedJsonAdapter(LoginStartResponse)", 40, "toString(...)")
}
