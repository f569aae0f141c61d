package io.privonor.passkey.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RegistrationStartRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RegistrationStartRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("SDKAppName", "UserUUID", "AdvertiserUserUUID")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "sdkAppName")

    override fun fromJson(reader: JsonReader): RegistrationStartRequest {
        val values = arrayOfNulls<String>(3)
        reader.beginObject()
        while (reader.hasNext()) {
            when (val index = reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                else -> values[index] = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return RegistrationStartRequest(values[0], values[1], values[2])
    }

    override fun toJson(writer: JsonWriter, value: RegistrationStartRequest?) {
        writer.beginObject()
        writer.name("SDKAppName")
        stringAdapter.toJson(writer, value!!.sdkAppName)
        writer.name("UserUUID")
        stringAdapter.toJson(writer, value.userId)
        writer.name("AdvertiserUserUUID")
        stringAdapter.toJson(writer, value.advertiserUserId)
        writer.endObject()
    }
}
