/*
 * Converts DiskStorageItem to and from JSON with Moshi, handing each field to a per-type adapter
 * built once in the constructor. fromJson reads names in any order, skips unknown ones, and tracks
 * in a bitmask which properties with defaults appeared. If all of them appeared it calls the data
 * class constructor directly. Otherwise it looks up the Kotlin default-arguments constructor once,
 * caches it in constructorRef, and passes the mask so that omitted fields take their declared
 * defaults. toJson writes all seven names in declaration order.
 */
package io.privonor.logging.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.privonor.utils.Time
import java.lang.reflect.Constructor

class DiskStorageItemJsonAdapter(moshi: Moshi) : JsonAdapter<DiskStorageItem>() {

    /**
     * Caches the reflective constructor. Concurrent first calls may each look it up and store an
     * equivalent result, and later calls reuse the cached value.
     */
    @Volatile
    @JvmField
    var constructorRef: Constructor<DiskStorageItem>? = null

    /**
     * The order of these names sets the indices that selectName returns, which the when branches
     * in fromJson match on. Reordering the names here means renumbering those branches.
     */
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of(
        "timestamp", "level", "message", "tags", "data",
        "errorMessage", "errorStackTrace"
    )

    @JvmField
    val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(), "timestamp")

    @JvmField
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "level")

    @JvmField
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

    @JvmField
    val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "tags")

    /**
     * Shared by data, errorMessage and errorStackTrace. fromJson keeps a JSON null read through
     * it, whereas a null read through stringAdapter throws.
     */
    @JvmField
    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): DiskStorageItem {
        reader.beginObject()
        // Each cleared bit marks a property with a default value that was present in the JSON
        var mask0 = -1
        var timestamp: Time? = null
        // level and message have no defaults and no mask bit, so if either is absent, both
        // construction paths throw missingProperty.
        var level: Int? = null
        var message: String? = null
        var tags: List<String>? = null
        var data: String? = null
        var errorMessage: String? = null
        var errorStackTrace: String? = null
        while (reader.hasNext()) {
            // An unknown name yields -1 and is skipped together with its value. A repeated name
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for timestamp throws rather than falling back to
                    // now(). Only an absent name gets the default.
                    timestamp = timeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    // Bit positions follow the constructor's parameter order: timestamp is
                    // parameter 0, tags 3, data 4, errorMessage 5 and errorStackTrace 6.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    level = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("level", "level", reader)
                }
                2 -> {
                    message = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("message", "message", reader)
                }
                3 -> {
                    tags = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tags", "tags", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    // A JSON null is stored as null and still clears the bit, which matches the
                    // declared null default.
                    data = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    errorMessage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    errorStackTrace = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // All properties with default values were present, so the primary constructor can be used
        if (mask0 == -122) {
            // The casts hold because bits 0 and 3 are cleared only after a non-null timestamp and
            // tags have been assigned. -122 is -1 minus 1+8+16+32+64.
            return DiskStorageItem(
                timestamp = timestamp as Time,
                level = level ?: throw Util.missingProperty("level", "level", reader),
                message = message ?: throw Util.missingProperty("message", "message", reader),
                tags = tags as List<String>,
                data = data,
                errorMessage = errorMessage,
                errorStackTrace = errorStackTrace,
            )
        }
        // Targets the Kotlin default-arguments constructor. Its extra Int parameter carries the
        // mask, and its final marker argument is passed as null.
        val localConstructor = this.constructorRef
            ?: DiskStorageItem::class.java.getDeclaredConstructor(
                Time::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // A set bit selects the default. For example, JSON without timestamp and tags clears only
        // bits 4, 5 and 6, giving mask0 = -113. Bits 0 and 3 stay set, so now() and emptyList()
        // are used.
        return localConstructor.newInstance(
            timestamp,
            level ?: throw Util.missingProperty("level", "level", reader),
            message ?: throw Util.missingProperty("message", "message", reader),
            tags,
            data,
            errorMessage,
            errorStackTrace,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: DiskStorageItem?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timestamp")
        timeAdapter.toJson(writer, value.timestamp)
        writer.name("level")
        intAdapter.toJson(writer, value.level)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("tags")
        listOfStringAdapter.toJson(writer, value.tags)
        // Null fields are passed to the writer, and its serializeNulls setting decides whether the
        // name appears in the output.
        writer.name("data")
        nullableStringAdapter.toJson(writer, value.data)
        writer.name("errorMessage")
        nullableStringAdapter.toJson(writer, value.errorMessage)
        writer.name("errorStackTrace")
        nullableStringAdapter.toJson(writer, value.errorStackTrace)
        writer.endObject()
    }

    /**
     * The capacity of 37 equals the label's length.
     */
    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(DiskStorageItem)") }
}
