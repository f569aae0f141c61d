/*
 * Converts an SDKMetaDataRequest to and from a JSON object of eleven keys. The first seven,
 * "SDKHash" through "DeviceModel", are required non-null strings read and written with one shared
 * adapter. The last four identifiers may be null or absent and use a second adapter. fromJson
 * collects values in any order, skipping unknown keys, then checks the required ones and builds
 * the request. toJson writes all eleven keys in the order of the options table, whose positions
 * must match the when cases and the constructor argument order.
 */
package io.privonor.logging.backend.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Implementation of [JsonAdapter] for converting [SDKMetaDataRequest] to/from JSON
 */
internal class SDKMetaDataRequestJsonAdapter(moshi: Moshi) : JsonAdapter<Any>() {

    /**
     * selectName returns the position here; for example "DeviceModel" is 6 and is matched by case
     * 6, while positions 7 to 10 are the optional identifiers.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "SDKHash", "Wrapper", "SDKVersion", "OSVersion", "Platform", "AppID",
        "DeviceModel", "UserUUID", "ExternalUserUUID", "RewardsConnectUUID", "DeviceID",
    )

    /**
     * Shared by all seven required fields, not only the hash.
     */
    private val stringAdapter: JsonAdapter<Any> = moshi.adapter(
        String::class.java,
        emptySet(),
        "sdkHash",
    )

    /**
     * Shared by the four optional identifier fields, whose values may be null.
     */
    private val userUUIDAdapter: JsonAdapter<Any> = moshi.adapter(
        String::class.java,
        emptySet(),
        "userUUID",
    )

    /**
     * The result is an SDKMetaDataRequest typed as Any. A later duplicate key overwrites an
     * earlier one.
     */
    override fun fromJson(reader: JsonReader): Any? {
        reader.beginObject()
        var sdkHash: String? = null
        var wrapper: String? = null
        var sdkVersion: String? = null
        var osVersion: String? = null
        var platform: String? = null
        var appID: String? = null
        var deviceModel: String? = null
        var userUUID: String? = null
        var externalUserUUID: String? = null
        var rewardsConnectUUID: String? = null
        var deviceID: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a required key throws immediately, naming both the Kotlin
                    // property and the JSON key.
                    sdkHash = stringAdapter.fromJson(reader) as String?
                    if (sdkHash == null) {
                        throw Util.unexpectedNull("sdkHash", "SDKHash", reader)
                    }
                }
                1 -> {
                    wrapper = stringAdapter.fromJson(reader) as String?
                    if (wrapper == null) {
                        throw Util.unexpectedNull("wrapper", "Wrapper", reader)
                    }
                }
                2 -> {
                    sdkVersion = stringAdapter.fromJson(reader) as String?
                    if (sdkVersion == null) {
                        throw Util.unexpectedNull("sdkVersion", "SDKVersion", reader)
                    }
                }
                3 -> {
                    osVersion = stringAdapter.fromJson(reader) as String?
                    if (osVersion == null) {
                        throw Util.unexpectedNull("osVersion", "OSVersion", reader)
                    }
                }
                4 -> {
                    platform = stringAdapter.fromJson(reader) as String?
                    if (platform == null) {
                        throw Util.unexpectedNull("platform", "Platform", reader)
                    }
                }
                5 -> {
                    appID = stringAdapter.fromJson(reader) as String?
                    if (appID == null) {
                        throw Util.unexpectedNull("appID", "AppID", reader)
                    }
                }
                6 -> {
                    deviceModel = stringAdapter.fromJson(reader) as String?
                    if (deviceModel == null) {
                        throw Util.unexpectedNull("deviceModel", "DeviceModel", reader)
                    }
                }
                7 -> {
                    // Cases 7 to 10 keep null as read, and an absent key also leaves null, so
                    // these identifiers never cause an error.
                    userUUID = userUUIDAdapter.fromJson(reader) as String?
                }
                8 -> {
                    externalUserUUID = userUUIDAdapter.fromJson(reader) as String?
                }
                9 -> {
                    rewardsConnectUUID = userUUIDAdapter.fromJson(reader) as String?
                }
                10 -> {
                    deviceID = userUUIDAdapter.fromJson(reader) as String?
                }
                -1 -> {
                    // Consumes both the name and the value of an unrecognized key so parsing
                    // continues at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only absent required keys reach these checks. The first missing one in field order
        // throws, so a payload lacking both "Wrapper" and "AppID" reports "Wrapper".
        if (sdkHash == null) {
            throw Util.missingProperty("sdkHash", "SDKHash", reader)
        }
        if (wrapper == null) {
            throw Util.missingProperty("wrapper", "Wrapper", reader)
        }
        if (sdkVersion == null) {
            throw Util.missingProperty("sdkVersion", "SDKVersion", reader)
        }
        if (osVersion == null) {
            throw Util.missingProperty("osVersion", "OSVersion", reader)
        }
        if (platform == null) {
            throw Util.missingProperty("platform", "Platform", reader)
        }
        if (appID == null) {
            throw Util.missingProperty("appID", "AppID", reader)
        }
        if (deviceModel == null) {
            throw Util.missingProperty("deviceModel", "DeviceModel", reader)
        }
        // Arguments are positional, so this order must follow the data class constructor.
        return SDKMetaDataRequest(
            sdkHash,
            wrapper,
            sdkVersion,
            osVersion,
            platform,
            appID,
            deviceModel,
            userUUID,
            externalUserUUID,
            rewardsConnectUUID,
            deviceID,
        )
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        // Null input throws with a hint to use nullSafe(), and a value of another type fails the
        // cast.
        val request = value as SDKMetaDataRequest? ?: throw NullPointerException(
            "value was null! Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        writer.name("SDKHash")
        stringAdapter.toJson(writer, request.sdkHash)
        writer.name("Wrapper")
        stringAdapter.toJson(writer, request.wrapper)
        writer.name("SDKVersion")
        stringAdapter.toJson(writer, request.sdkVersion)
        writer.name("OSVersion")
        stringAdapter.toJson(writer, request.osVersion)
        writer.name("Platform")
        stringAdapter.toJson(writer, request.platform)
        writer.name("AppID")
        stringAdapter.toJson(writer, request.appID)
        writer.name("DeviceModel")
        stringAdapter.toJson(writer, request.deviceModel)
        // Optional identifiers go through the nullable adapter even when null rather than being
        // skipped here.
        writer.name("UserUUID")
        userUUIDAdapter.toJson(writer, request.userUUID)
        writer.name("ExternalUserUUID")
        userUUIDAdapter.toJson(writer, request.externalUserUUID)
        writer.name("RewardsConnectUUID")
        userUUIDAdapter.toJson(writer, request.rewardsConnectUUID)
        writer.name("DeviceID")
        userUUIDAdapter.toJson(writer, request.deviceID)
        writer.endObject()
    }

    override fun toString(): String {
        // 40 is the exact result length: a 21-character prefix, 18 for "SDKMetaDataRequest" and 1
        // for ")".
        return buildString(capacity = 40) {
            append("GeneratedJsonAdapter(")
            append("SDKMetaDataRequest")
            append(')')
        }
    }
}
