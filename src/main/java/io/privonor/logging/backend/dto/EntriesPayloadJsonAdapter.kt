package io.privonor.logging.backend.dto

import io.privonor.joshi.Joshi
import io.privonor.joshi.JsonAdapter
import io.privonor.joshi.JsonReader
import io.privonor.joshi.JsonWriter
import io.privonor.joshi.Types
import io.privonor.joshi.internal.Util

internal class EntriesPayloadJsonAdapter(
    joshi: Joshi,
) : JsonAdapter<EntriesPayload>() {
    /**
     * Index 0 is Entries; any other name maps to -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Entries")

    private val entriesAdapter: JsonAdapter<List<Entry>> =
        joshi.adapter(Types.newParameterizedType(List::class.java, Entry::class.java), "entries")

    override fun fromJson(reader: JsonReader): EntriesPayload {
        var entries: List<Entry>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    entries = entriesAdapter.fromJson(reader)
                    if (entries == null) {
                        // An explicit null list throws, while an empty list is accepted.
                        throw Util.unexpectedNull("entries", "Entries", reader)
                    }
                }
                -1 -> {
                    // Unknown keys are skipped by name and value, so extra fields do not fail
                    // parsing.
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
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("Entries")
        entriesAdapter.toJson(writer, value.entries)
        writer.endObject()
    }

    /**
     * The capacity of 36 is 21 for "GeneratedJsonAdapter(", 14 for "EntriesPayload", and 1 for
     * ")".
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter")
        append('(')
        append("EntriesPayload")
        append(')')
    }
}
