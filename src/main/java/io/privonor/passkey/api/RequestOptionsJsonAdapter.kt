package io.privonor.passkey.api

import io.privonor.joshi.Joshi
import io.privonor.joshi.JsonAdapter
import io.privonor.joshi.JsonReader
import io.privonor.joshi.JsonWriter

class RequestOptionsJsonAdapter(@Suppress("UNUSED_PARAMETER") joshi: Joshi) : JsonAdapter<RequestOptions>() {
    override fun fromJson(reader: JsonReader): RequestOptions = RequestOptions(reader.nextRawValue())

    override fun toJson(writer: JsonWriter, value: RequestOptions?) {
        writer.jsonValue(value!!.json)
    }
}
