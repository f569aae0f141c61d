package io.privonor.passkey.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RequestOptionsJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<RequestOptions>() {
    override fun fromJson(reader: JsonReader): RequestOptions = RequestOptions(reader.nextSource().use { it.readUtf8() })

    override fun toJson(writer: JsonWriter, value: RequestOptions?) {
        writer.valueSink().use { it.writeUtf8(value!!.json) }
    }
}
