package io.privonor.passkey

import io.privonor.joshi.Joshi
import io.privonor.joshi.JsonAdapter
import io.privonor.joshi.JsonReader
import io.privonor.joshi.JsonWriter
import io.privonor.joshi.internal.Util

class PasskeyDataJsonAdapter(joshi: Joshi) : JsonAdapter<PasskeyData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("uuid")
    private val stringAdapter: JsonAdapter<String> = joshi.adapter(String::class.java, "uuid")

    override fun fromJson(reader: JsonReader): PasskeyData {
        var uuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                else -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return PasskeyData(uuid ?: throw Util.missingProperty("uuid", "uuid", reader))
    }

    override fun toJson(writer: JsonWriter, value: PasskeyData?) {
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value!!.uuid)
        writer.endObject()
    }
}
