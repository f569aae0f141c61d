/*
 * Converts an SDKLogRequest to and from a JSON object with the keys "Algorithm" and "Data".
 * fromJson collects both values in any key order and then requires each to be present. toJson
 * writes them back in a fixed order. Both directions share one String adapter and the options
 * table.
 */
package io.privonor.logging.backend.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Implementation of [JsonAdapter] for converting [SDKLogRequest] to/from JSON
 */
internal class SDKLogRequestJsonAdapter(moshi: Moshi) : JsonAdapter<Any>() {

    /**
     * Positions 0 and 1 here are the case numbers matched in fromJson, so the order must stay in
     * step with those cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Algorithm", "Data",
    )

    /**
     * Used for both fields, including the "Data" payload.
     */
    private val algorithmAdapter: JsonAdapter<Any> = moshi.adapter(
        String::class.java,
        emptySet(),
        "algorithm",
    )

    override fun fromJson(reader: JsonReader): Any? {
        reader.beginObject()
        var algorithm: String? = null
        var logs: String? = null
        while (reader.hasNext()) {
            // An unknown key gives -1 and is skipped along with its value; a repeated key keeps
            // its last value.
            when (reader.selectName(options)) {
                0 -> {
                    algorithm = algorithmAdapter.fromJson(reader) as String?
                    if (algorithm == null) {
                        throw Util.unexpectedNull("algorithm", "Algorithm", reader)
                    }
                }
                1 -> {
                    logs = algorithmAdapter.fromJson(reader) as String?
                    if (logs == null) {
                        throw Util.unexpectedNull("logs", "Data", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A null value was already rejected inside the loop, so a null here means the key was
        // absent.
        if (algorithm == null) {
            throw Util.missingProperty("algorithm", "Algorithm", reader)
        }
        if (logs == null) {
            throw Util.missingProperty("logs", "Data", reader)
        }
        return SDKLogRequest(algorithm, logs)
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        val request = value as SDKLogRequest? ?: throw NullPointerException(
            "value was null! Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        writer.name("Algorithm")
        algorithmAdapter.toJson(writer, request.algorithm)
        writer.name("Data")
        algorithmAdapter.toJson(writer, request.logs)
        writer.endObject()
    }

    override fun toString(): String {
        // 35 is the exact result length: a 21-character prefix, 13 for "SDKLogRequest" and 1 for
        // ")".
        return buildString(capacity = 35) {
            append("GeneratedJsonAdapter(")
            append("SDKLogRequest")
            append(')')
        }
    }
}
