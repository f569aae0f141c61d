/*
 * Converts BatchSDKLogsRequest to and from JSON with Moshi, handing each field to an adapter that
 * the shared Moshi instance supplies. Reading accepts the keys in any order, skips unknown keys,
 * and fails when either field is null or absent. Writing always emits Metadata first, then Logs.
 */
package io.privonor.logging.backend.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class BatchSDKLogsRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BatchSDKLogsRequest>() {
    /**
     * selectName returns 0 for Metadata, 1 for Logs and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Metadata", "Logs")

    private val metadataAdapter: JsonAdapter<SDKMetaDataRequest> =
        moshi.adapter(SDKMetaDataRequest::class.java, emptySet(), "metadata")

    private val logsAdapter: JsonAdapter<SDKLogRequest> =
        moshi.adapter(SDKLogRequest::class.java, emptySet(), "logs")

    override fun fromJson(reader: JsonReader): BatchSDKLogsRequest {
        var metadata: SDKMetaDataRequest? = null
        var logs: SDKLogRequest? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps its last value, because each match overwrites the local
            // variable.
            when (reader.selectName(options)) {
                0 -> {
                    metadata = metadataAdapter.fromJson(reader)
                    if (metadata == null) {
                        throw Util.unexpectedNull("metadata", "Metadata", reader)
                    }
                }
                1 -> {
                    logs = logsAdapter.fromJson(reader)
                    if (logs == null) {
                        throw Util.unexpectedNull("logs", "Logs", reader)
                    }
                }
                -1 -> {
                    // Unknown keys and their values are dropped rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys throw JsonDataException here, only after the whole object has been consumed.
        return BatchSDKLogsRequest(
            metadata = metadata ?: throw Util.missingProperty(
                "metadata",
                "Metadata",
                reader
            ),
            logs = logs ?: throw Util.missingProperty("logs", "Logs", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: BatchSDKLogsRequest?,
    ) {
        // A null value throws; wrapping the adapter with nullSafe() writes JSON null instead.
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("Metadata")
        metadataAdapter.toJson(writer, value.metadata)
        writer.name("Logs")
        logsAdapter.toJson(writer, value.logs)
        writer.endObject()
    }

    /**
     * Capacity 41 is the exact label length: 20 + 1 + 19 + 1 characters.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter")
        append('(')
        append("BatchSDKLogsRequest")
        append(')')
    }
}
