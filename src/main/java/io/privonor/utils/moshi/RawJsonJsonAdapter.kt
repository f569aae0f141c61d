package io.privonor.utils.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** [RawJson]'s adapter: the value's JSON text in and out, unchanged. */
class RawJsonJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<RawJson>() {
    override fun fromJson(reader: JsonReader): RawJson = RawJson(reader.nextSource().use { it.readUtf8() })

    override fun toJson(writer: JsonWriter, value: RawJson?) {
        writer.valueSink().use { it.writeUtf8(value!!.json) }
    }
}
