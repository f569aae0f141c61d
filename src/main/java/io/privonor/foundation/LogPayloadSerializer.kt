/*
 * Turns stored log items, grouped by file name and keyed by line index, into one JSON entries
 * payload using Moshi. Each item becomes an Entry with a text severity, joined tags, a composed
 * message, its file name and its line index.
 */
package io.privonor.foundation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import io.privonor.logging.backend.dto.EntriesPayload
import io.privonor.logging.backend.dto.Entry
import io.privonor.logging.dto.DiskStorageItem

class LogPayloadSerializer(moshi: Moshi) {

    /**
     * Built once per serializer and reused on every call.
     */
    private val entriesAdapter: JsonAdapter<EntriesPayload> = moshi.adapter(EntriesPayload::class.java)

    fun serializeLogs(logs: Map<String, Map<Int, DiskStorageItem>>): String {
        val entries: MutableList<Entry> = ArrayList()
        for (key in logs.keys) {
            val items: Map<Int, DiskStorageItem>? = logs[key]
            if (items != null) {
                for (entry in items.entries) {
                    val logItem = entry.value

                    // The map key is the item's line index within its file, and it is sent as
                    // text.
                    val lineNumber = entry.key.toInt()

                    val ts = logItem.timestamp.toString()

                    // Maps the numeric level to text. 0 and 1 both give debug, 5 gives critical,
                    // and any value outside 0..5 gives unknown.
                    val level = when (logItem.level) {
                        0 -> "debug"
                        1 -> "debug"
                        2 -> "info"
                        3 -> "warn"
                        4 -> "error"
                        5 -> "critical"
                        else -> "unknown"
                    }

                    val severity = level
                    val labels = logItem.tags.joinToString(transform = IdentityStringMapper.instance)

                    // Starts with the message, then adds data, stack trace and error message, each
                    // on its own line and only when non-empty. For example, message "x" with data
                    // "d" and no error gives "x\nd".
                    val composedMessage = StringBuilder()
                    composedMessage.append(logItem.message)
                    if (!logItem.data.isNullOrEmpty()) {
                        composedMessage.append("\n")
                        composedMessage.append(logItem.data)
                    }
                    if (!logItem.errorStackTrace.isNullOrEmpty()) {
                        composedMessage.append("\n")
                        composedMessage.append(logItem.errorStackTrace)
                    }
                    if (!logItem.errorMessage.isNullOrEmpty()) {
                        composedMessage.append("\n")
                        composedMessage.append("Error message: ${logItem.errorMessage}")
                    }

                    val message = composedMessage.toString()
                    val filename = key
                    val lineNumberString = lineNumber.toString()
                    val errorStack = logItem.errorStackTrace

                    entries.add(Entry(ts, severity, labels, message, filename, lineNumberString, errorStack))
                }
            }
        }
        val payload = EntriesPayload(entries)

        // If Moshi throws, an empty Entries list is returned instead, so the caller still receives
        // JSON.
        return try {
            entriesAdapter.toJson(payload)
        } catch (e: Exception) {
            "{\"Entries\": []}"
        }
    }
}
