package io.privonor.passkey

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PasskeyDataJsonAdapter(moshi: Moshi) : JsonAdapter<PasskeyData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("uuid")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uuid")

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
