package io.privonor.joshi

import io.privonor.joshi.JsonDataException
import okio.Buffer
import com.squareup.moshi.JsonReader as MoshiReader
import com.squareup.moshi.JsonWriter as MoshiWriter

/** Converts values of T to and from JSON. Malformed JSON throws java.io.IOException, wrong shapes JsonDataException. */
abstract class JsonAdapter<T> {

    abstract fun fromJson(reader: JsonReader): T?

    abstract fun toJson(writer: JsonWriter, value: T?)

    fun fromJson(string: String): T? {
        val reader = JsonReader(MoshiReader.of(Buffer().writeUtf8(string)))
        prepare(reader.delegate)
        val result = fromJson(reader)
        if (reader.delegate.peek() != MoshiReader.Token.END_DOCUMENT) {
            throw JsonDataException("JSON document was not fully consumed.")
        }
        return result
    }

    fun toJson(value: T): String {
        val buffer = Buffer()
        toJson(JsonWriter(MoshiWriter.of(buffer)), value)
        return buffer.readUtf8()
    }

    /** Reads JSON that a strict reader rejects (unquoted names, single quotes ...). */
    fun lenient(): JsonAdapter<T> = object : Wrapper<T>(this) {
        override fun prepare(reader: MoshiReader) {
            reader.isLenient = true
        }
    }

    /** Reads and writes JSON null as null. */
    fun nullSafe(): JsonAdapter<T> = if (this is NullSafe) this else NullSafe(this)

    internal open fun prepare(reader: MoshiReader) {}

    private open class Wrapper<T>(val inner: JsonAdapter<T>) : JsonAdapter<T>() {
        override fun fromJson(reader: JsonReader): T? = inner.fromJson(reader)
        override fun toJson(writer: JsonWriter, value: T?) = inner.toJson(writer, value)
        override fun prepare(reader: MoshiReader) {
            inner.prepare(reader)
        }
        override fun toString() = "$inner.${javaClass.simpleName}"
    }

    private class NullSafe<T>(inner: JsonAdapter<T>) : Wrapper<T>(inner) {
        override fun fromJson(reader: JsonReader): T? =
            if (reader.delegate.peek() == MoshiReader.Token.NULL) reader.delegate.nextNull() else inner.fromJson(reader)

        override fun toJson(writer: JsonWriter, value: T?) {
            if (value == null) writer.delegate.nullValue() else inner.toJson(writer, value)
        }
    }
}
