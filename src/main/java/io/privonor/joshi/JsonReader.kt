package io.privonor.joshi

import com.squareup.moshi.JsonReader as MoshiReader

/** Reads a JSON stream; hands each step on to Moshi's reader. */
class JsonReader internal constructor(internal val delegate: MoshiReader) {

    /** Names looked up by position with [selectName]. */
    class Options private constructor(internal val delegate: MoshiReader.Options) {
        companion object {
            @JvmStatic
            fun of(vararg names: String): Options = Options(MoshiReader.Options.of(*names))
        }
    }

    val path: String get() = delegate.path

    fun beginObject() = delegate.beginObject()
    fun endObject() = delegate.endObject()
    fun hasNext(): Boolean = delegate.hasNext()

    /** The index of the next name in [options], or -1 (the name is then still to be read or skipped). */
    fun selectName(options: Options): Int = delegate.selectName(options.delegate)
    fun skipName() = delegate.skipName()
    fun skipValue() = delegate.skipValue()
    fun nextLong(): Long = delegate.nextLong()

    /** The next value as its JSON text, unparsed. */
    fun nextRawValue(): String = delegate.nextSource().use { it.readUtf8() }
}
