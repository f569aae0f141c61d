/*
 * Maps LoginStartRequest to and from a JSON object with the keys UserUUID, AdvertiserUserUUID and
 * ExternalUserID. Every field is a nullable string, so a single adapter decodes and encodes all
 * three. Reading never fails for a missing or null key, and that field just stays null. Unknown
 * keys are skipped, and writing always emits the three names in that order.
 */
package io.privonor.passkey.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import io.privonor.foundation.StringUtils

class LoginStartRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoginStartRequest>() {
  /**
   * The indices 0, 1 and 2 that selectName returns follow this order and pick the branch in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("UserUUID",
      "AdvertiserUserUUID", "ExternalUserID")

  private val userIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "userId")

  override fun fromJson(reader: JsonReader): LoginStartRequest {
    var userId0: String? = null
    var advertiserUserId0: String? = null
    var externalUserId0: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
          }
          0 -> userId0 = userIdAdapter.fromJson(reader)
          1 -> advertiserUserId0 = userIdAdapter.fromJson(reader)
          2 -> externalUserId0 = userIdAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return LoginStartRequest(
        userId0,
        advertiserUserId0,
        externalUserId0
        )
  }

  override fun toJson(writer: JsonWriter, value: LoginStartRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // An all-null request still writes an object, and with serializeNulls off it comes out as {}.
    writer.beginObject()
    writer.name("UserUUID")
    userIdAdapter.toJson(writer, value.userId)
    writer.name("AdvertiserUserUUID")
    userIdAdapter.toJson(writer, value.advertiserUserId)
    writer.name("ExternalUserID")
    userIdAdapter.toJson(writer, value.externalUserId)
    writer.endObject()
  }

  override fun toString(): String =
      StringUtils.appendWithCapacity("GeneratedJsonAdapter(LoginStartRequest)", 39, "toString(...)")
}
