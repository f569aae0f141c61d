/*
 * Reads and writes EntriesPayload as JSON through Moshi, converting the Entries array with a list
 * adapter built for Entry. Unknown keys are skipped, and a null or missing Entries fails. An empty
 * array yields an empty list.
 */
package io.privonor.logging.backend.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class EntriesPayloadJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EntriesPayload>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Entries")

    /**
     * The parameterized type keeps the element type, so each array item is decoded as Entry rather
     * than as a raw map.
     */
    private val entriesAdapter: JsonAdapter<List<Entry>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Entry::class.java), emptySet(), "entries")

    override fun fromJson(reader: JsonReader): EntriesPayload {
        var entries: List<Entry>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated Entries key replaces the earlier list.
                    entries = entriesAdapter.fromJson(reader)
                    if (entries == null) {
                        throw Util.unexpectedNull("entries", "Entries", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EntriesPayload(
            entries = entries ?: throw Util.missingProperty("entries", "Entries", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: EntriesPayload?,
    ) {
        // Null input throws; wrap the adapter in nullSafe() to write JSON null.
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("Entries")
        entriesAdapter.toJson(writer, value.entries)
        writer.endObject()
    }

    /**
     * Capacity 36 matches the label length: 20 + 1 + 14 + 1.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter")
        append('(')
        append("EntriesPayload")
        append(')')
    }
}
