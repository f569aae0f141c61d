package io.privonor.passkey.api

import io.privonor.joshi.Joshi
import io.privonor.joshi.JsonAdapter
import io.privonor.joshi.JsonReader
import io.privonor.joshi.JsonWriter

class RegistrationStartRequestJsonAdapter(joshi: Joshi) : JsonAdapter<RegistrationStartRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("SDKAppName", "UserUUID", "AdvertiserUserUUID")
    private val stringAdapter: JsonAdapter<String?> = joshi.adapter(String::class.java, "sdkAppName")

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
