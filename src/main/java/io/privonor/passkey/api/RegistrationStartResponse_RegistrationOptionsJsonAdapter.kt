package io.privonor.passkey.api

import io.privonor.joshi.Joshi
import io.privonor.joshi.JsonAdapter
import io.privonor.joshi.JsonReader
import io.privonor.joshi.JsonWriter
import io.privonor.joshi.internal.Util

class RegistrationStartResponse_RegistrationOptionsJsonAdapter(joshi: Joshi) :
    JsonAdapter<RegistrationStartResponse.RegistrationOptions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("publicKey")
    private val requestOptionsAdapter: JsonAdapter<RequestOptions> = joshi.adapter(RequestOptions::class.java, "options")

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
