/*
 * Converts LoginFinishRequest to and from a JSON object with the keys SessionUUID,
 * AdvertiserUserUUID and WebauthnRequest. Reading matches each key against a fixed option table
 * and hands the value to the Moshi adapter for that field's type. The object is built only once
 * the closing brace is consumed. Writing emits the three keys in that fixed order. SessionUUID and
 * WebauthnRequest are required, so an explicit null or a missing key makes reading throw, while
 * AdvertiserUserUUID may be absent or null.
 */
package io.privonor.passkey.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import io.privonor.foundation.StringUtils
import io.privonor.utils.moshi.RawJson

class LoginFinishRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoginFinishRequest>() {
  /**
   * The order of these names sets the indices that selectName returns, so it must stay in step
   * with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("SessionUUID",
      "AdvertiserUserUUID", "WebauthnRequest")

  private val sessionIdAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "sessionId")

  private val advertiserUserIdAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "advertiserUserId")

  private val loginResponseJsonAdapter: JsonAdapter<RawJson> =
      moshi.adapter(RawJson::class.java, emptySet(), "loginResponseJson")

  override fun fromJson(reader: JsonReader): LoginFinishRequest {
    var sessionId0: String? = null
    var advertiserUserId0: String? = null
    var loginResponseJson0: RawJson? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may arrive in any order, and a key seen twice overwrites the earlier value.
      when (reader.selectName(options)) {
          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
          }
          0 -> {
              sessionId0 = sessionIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "sessionId", "SessionUUID", reader)
          }
          1 -> advertiserUserId0 = advertiserUserIdAdapter.fromJson(reader)
          2 -> {
              loginResponseJson0 = loginResponseJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "loginResponseJson", "WebauthnRequest", reader)
          }
      }
    }
    reader.endObject()
    // Required fields are checked only here, after the whole object is read, so an absent key
    // throws a missing-property JsonDataException naming both the property and its JSON key.
    return LoginFinishRequest(
        sessionId0 ?: throw Util.missingProperty("sessionId", "SessionUUID", reader),
        advertiserUserId0,
        loginResponseJson0 ?: throw Util.missingProperty("loginResponseJson", "WebauthnRequest",
            reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: LoginFinishRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("SessionUUID")
    sessionIdAdapter.toJson(writer, value.sessionId)
    writer.name("AdvertiserUserUUID")
    advertiserUserIdAdapter.toJson(writer, value.advertiserUserId)
    writer.name("WebauthnRequest")
    loginResponseJsonAdapter.toJson(writer, value.loginResponseJson)
    writer.endObject()
  }

  override fun toString(): String =
      StringUtils.appendWithCapacity("GeneratedJsonAdapter(LoginFinishRequest)", 40, "toString(...)")
}
