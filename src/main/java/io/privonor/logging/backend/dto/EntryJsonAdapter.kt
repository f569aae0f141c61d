/*
 * Converts a log Entry to and from a JSON object keyed by capitalized names such as "Timestamp"
 * and "StackTrace". fromJson walks the object's keys once and stores each recognized value in a
 * local. After the object closes it checks the required values and builds the Entry. toJson writes
 * the same seven keys in a fixed order. Both directions share the options table and the two String
 * adapters built once in the constructor, so key spellings must agree across options, the index
 * cases in fromJson and toJson.
 */
package io.privonor.logging.backend.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Implementation of [JsonAdapter] for converting [Entry] to/from JSON
 */
internal class EntryJsonAdapter(moshi: Moshi) : JsonAdapter<Any>() {

    /**
     * Each name's position here is the number selectName returns, so cases 0 to 6 in fromJson
     * depend on this order; reordering or inserting a name without renumbering those cases would
     * put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Timestamp", "Level", "SDKService", "Message", "File", "Line", "StackTrace",
    )

    /**
     * Despite its name, this String adapter reads and writes every required field, not just the
     * timestamp.
     */
    private val timestampAdapter: JsonAdapter<Any> = moshi.adapter(
        String::class.java,
        emptySet(),
        "timestamp",
    )

    /**
     * Separate String adapter for the one field whose value may stay null.
     */
    private val stackTraceAdapter: JsonAdapter<Any> = moshi.adapter(
        String::class.java,
        emptySet(),
        "stackTrace",
    )

    /**
     * Returns an Entry typed as Any, so callers must cast. Key order in the input does not matter,
     * and a repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): Any? {
        reader.beginObject()
        var timestamp: String? = null
        var level: String? = null
        var sdkService: String? = null
        var message: String? = null
        var file: String? = null
        var line: String? = null
        var stackTrace: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key present with a null value fails here at once, while a key that never
                    // appears is caught only by the checks after the loop; an empty string is
                    // non-null and accepted.
                    timestamp = timestampAdapter.fromJson(reader) as String?
                    if (timestamp == null) {
                        throw Util.unexpectedNull("timestamp", "Timestamp", reader)
                    }
                }
                1 -> {
                    level = timestampAdapter.fromJson(reader) as String?
                    if (level == null) {
                        throw Util.unexpectedNull("level", "Level", reader)
                    }
                }
                2 -> {
                    sdkService = timestampAdapter.fromJson(reader) as String?
                    if (sdkService == null) {
                        throw Util.unexpectedNull("sdkService", "SDKService", reader)
                    }
                }
                3 -> {
                    message = timestampAdapter.fromJson(reader) as String?
                    if (message == null) {
                        throw Util.unexpectedNull("message", "Message", reader)
                    }
                }
                4 -> {
                    file = timestampAdapter.fromJson(reader) as String?
                    if (file == null) {
                        throw Util.unexpectedNull("file_", "File", reader)
                    }
                }
                5 -> {
                    line = timestampAdapter.fromJson(reader) as String?
                    if (line == null) {
                        throw Util.unexpectedNull("line", "Line", reader)
                    }
                }
                6 -> {
                    // No null check: a null or absent "StackTrace" yields an Entry whose stack
                    // trace is null.
                    stackTrace = stackTraceAdapter.fromJson(reader) as String?
                }
                -1 -> {
                    // For an unknown key both the name and its whole value, nested or not, are
                    // consumed, so the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required locals are checked in field order, so when several keys are missing only the
        // first, for example "Timestamp", is reported.
        if (timestamp == null) {
            throw Util.missingProperty("timestamp", "Timestamp", reader)
        }
        if (level == null) {
            throw Util.missingProperty("level", "Level", reader)
        }
        if (sdkService == null) {
            throw Util.missingProperty("sdkService", "SDKService", reader)
        }
        if (message == null) {
            throw Util.missingProperty("message", "Message", reader)
        }
        if (file == null) {
            throw Util.missingProperty("file_", "File", reader)
        }
        if (line == null) {
            throw Util.missingProperty("line", "Line", reader)
        }
        return Entry(timestamp, level, sdkService, message, file, line, stackTrace)
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        // A null value throws, and a value that is not an Entry fails the cast with
        // ClassCastException.
        val entry = value as Entry? ?: throw NullPointerException(
            "value was null! Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        writer.name("Timestamp")
        timestampAdapter.toJson(writer, entry.timestamp)
        writer.name("Level")
        timestampAdapter.toJson(writer, entry.level)
        writer.name("SDKService")
        timestampAdapter.toJson(writer, entry.sdkService)
        writer.name("Message")
        timestampAdapter.toJson(writer, entry.message)
        writer.name("File")
        timestampAdapter.toJson(writer, entry.file)
        writer.name("Line")
        timestampAdapter.toJson(writer, entry.line)
        // The stack trace key is always named here, and a null value is handed to the
        // optional-field adapter rather than skipped.
        writer.name("StackTrace")
        stackTraceAdapter.toJson(writer, entry.stackTrace)
        writer.endObject()
    }

    override fun toString(): String {
        // 27 is the exact result length: 21 characters of prefix, 5 for "Entry" and 1 for the
        // closing parenthesis.
        return buildString(capacity = 27) {
            append("GeneratedJsonAdapter(")
            append("Entry")
            append(')')
        }
    }
}
