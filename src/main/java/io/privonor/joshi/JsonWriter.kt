package io.privonor.joshi

import com.squareup.moshi.JsonWriter as MoshiWriter

/** Writes a JSON stream; hands each step on to Moshi's writer. */
class JsonWriter internal constructor(internal val delegate: MoshiWriter) {
    fun beginObject() = apply { delegate.beginObject() }
    fun endObject() = apply { delegate.endObject() }
    fun name(name: String) = apply { delegate.name(name) }
    fun value(value: Long) = apply { delegate.value(value) }

    /** Writes [json] as it is, unparsed, as the next value. */
    fun jsonValue(json: String) = apply { delegate.valueSink().use { it.writeUtf8(json) } }
}
