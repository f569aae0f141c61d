package io.privonor.passkey.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegistrationStartResponse_RegistrationOptionsJsonAdapter(moshi: Moshi) :
    JsonAdapter<RegistrationStartResponse.RegistrationOptions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("publicKey")
    private val requestOptionsAdapter: JsonAdapter<RequestOptions> = moshi.adapter(RequestOptions::class.java, emptySet(), "options")

    override fun fromJson(reader: JsonReader): RegistrationStartResponse.RegistrationOptions {
        var publicKey: RequestOptions? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> publicKey = requestOptionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options", "publicKey", reader)
                else -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return RegistrationStartResponse.RegistrationOptions(publicKey ?: throw Util.missingProperty("options", "publicKey", reader))
    }

    override fun toJson(writer: JsonWriter, value: RegistrationStartResponse.RegistrationOptions?) {
        writer.beginObject()
        writer.name("publicKey")
        requestOptionsAdapter.toJson(writer, value!!.options)
        writer.endObject()
    }
}
