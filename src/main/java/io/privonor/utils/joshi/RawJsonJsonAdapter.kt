package io.privonor.utils.joshi

import io.privonor.joshi.Joshi
import io.privonor.joshi.JsonAdapter
import io.privonor.joshi.JsonReader
import io.privonor.joshi.JsonWriter

/** [RawJson]'s adapter: the value's JSON text in and out, unchanged. */
class RawJsonJsonAdapter(@Suppress("UNUSED_PARAMETER") joshi: Joshi) : JsonAdapter<RawJson>() {
    override fun fromJson(reader: JsonReader): RawJson = RawJson(reader.nextRawValue())

    override fun toJson(writer: JsonWriter, value: RawJson?) {
        writer.jsonValue(value!!.json)
    }
}
