/*
 * Converts PlaytimeCampaign to and from a flat JSON object of 22 keys, using one Moshi delegate
 * adapter per value type and sharing it between keys of that type. fromJson walks the keys in any
 * order, records each into a local, skips unknown keys, and then enforces the required keys
 * appName, appDescription, appID, isCompleted, status, isCpa and cpa. toJson writes all 22 keys in
 * the options order, so its output read back by fromJson restores the same fields.
 */
package io.privonor.sdk.studio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PlaytimeCampaignJsonAdapter(moshi: Moshi) : JsonAdapter<PlaytimeCampaign>() {

    /**
     * Each key's position is the index selectName returns and the when in fromJson branches on it,
     * e.g. appID is 3 and cpa is 21; inserting or reordering a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "campaignUUID",
        "appName",
        "appDescription",
        "appID",
        "installedAt",
        "uninstalledAt",
        "rewardingExpiresAfter",
        "rewardingExpiresAt",
        "campaignExpiresAt",
        "eventConfig",
        "appCategory",
        "campaignType",
        "featuredPosition",
        "score",
        "image",
        "video",
        "iconImage",
        "promotion",
        "isCompleted",
        "status",
        "isCpa",
        "cpa"
    )

    /**
     * Shared by campaignUUID, installedAt, uninstalledAt, rewardingExpiresAt, campaignExpiresAt,
     * appCategory, campaignType and iconImage, none of which is null-checked.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, emptySet(),
        "campaignUUID"
    )

    /**
     * Used for appName, appDescription and appID; fromJson still checks each result for null
     * because a JSON null can come back through it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(),
        "appName"
    )

    /**
     * Uses the boxed Integer type so JSON null reads as null; shared by rewardingExpiresAfter and
     * featuredPosition.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(
        Int::class.javaObjectType, emptySet(),
        "rewardingExpiresAfter"
    )

    /**
     * Its result goes into a nullable local with no check, so eventConfig, like image, video and
     * promotion, stays null when absent or null.
     */
    private val eventConfigAdapter: JsonAdapter<PlaytimeCampaign.EventConfig> =
        moshi.adapter<PlaytimeCampaign.EventConfig>(
            PlaytimeCampaign.EventConfig::class.java, emptySet(),
            "eventConfig"
        )

    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter<Float?>(
        Float::class.javaObjectType, emptySet(),
        "score"
    )

    /**
     * Shared by image and video, which still fill separate locals.
     */
    private val playtimeMediaAdapter: JsonAdapter<PlaytimeCampaign.PlaytimeMedia> =
        moshi.adapter<PlaytimeCampaign.PlaytimeMedia>(
            PlaytimeCampaign.PlaytimeMedia::class.java, emptySet(),
            "image"
        )

    private val promotionAdapter: JsonAdapter<PlaytimeCampaign.PlaytimePromotion> =
        moshi.adapter<PlaytimeCampaign.PlaytimePromotion>(
            PlaytimeCampaign.PlaytimePromotion::class.java, emptySet(),
            "promotion"
        )

    /**
     * Shared by isCompleted and isCpa, both required.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isCompleted")

    private val statusAdapter: JsonAdapter<PlaytimeCampaign.PlaytimeCampaignStatus> =
        moshi.adapter<PlaytimeCampaign.PlaytimeCampaignStatus>(
            PlaytimeCampaign.PlaytimeCampaignStatus::class.java, emptySet(), "status"
        )

    /**
     * Reads cpa through the primitive float type, unlike the boxed type that score uses.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(
        Float::class.java, emptySet(),
        "cpa"
    )

    /**
     * The capacity only presizes the builder; the result is
     * GeneratedJsonAdapter(PlaytimeCampaign).
     */
    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("PlaytimeCampaign")
            append(')')
        }
    }

    /**
     * Builds a PlaytimeCampaign from the next JSON object, throwing the JsonDataException that
     * Util creates when a required key is null or absent.
     */
    override fun fromJson(reader: JsonReader): PlaytimeCampaign {
        reader.beginObject()
        // All locals start null, so after the loop a null required local means its key was never
        // seen; a repeated key simply overwrites the earlier value.
        var isCompleted: Boolean? = null
        var isCpa: Boolean? = null
        var cpa: Float? = null

        var campaignUUID: String? = null
        var appName: String? = null
        var appDescription: String? = null
        var appID: String? = null
        var installedAt: String? = null
        var uninstalledAt: String? = null
        var rewardingExpiresAfter: Int? = null
        var rewardingExpiresAt: String? = null
        var campaignExpiresAt: String? = null
        var eventConfig: PlaytimeCampaign.EventConfig? = null
        var appCategory: String? = null
        var campaignType: String? = null
        var featuredPosition: Int? = null
        var score: Float? = null
        var image: PlaytimeCampaign.PlaytimeMedia? = null
        var video: PlaytimeCampaign.PlaytimeMedia? = null
        var iconImage: String? = null
        var promotion: PlaytimeCampaign.PlaytimePromotion? = null
        var status: PlaytimeCampaign.PlaytimeCampaignStatus? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Optional keys take JSON null as-is and leave the local null.
                0 -> campaignUUID = nullableStringAdapter.fromJson(reader)
                1 -> {
                    appName = stringAdapter.fromJson(reader)
                    // An explicit null for a required key fails at once with unexpectedNull,
                    // naming the key and the reader's path.
                    if (appName == null) throw Util.unexpectedNull("appName", "appName", reader)
                }

                2 -> {
                    appDescription = stringAdapter.fromJson(reader)
                    if (appDescription == null) throw Util.unexpectedNull(
                        "appDescription",
                        "appDescription",
                        reader
                    )
                }

                3 -> {
                    appID = stringAdapter.fromJson(reader)
                    if (appID == null) throw Util.unexpectedNull("appID", "appID", reader)
                }

                4 -> installedAt = nullableStringAdapter.fromJson(reader)
                5 -> uninstalledAt = nullableStringAdapter.fromJson(reader)
                // rewardingExpiresAfter and featuredPosition keep a null or missing number as null
                // rather than 0.
                6 -> rewardingExpiresAfter = nullableIntAdapter.fromJson(reader)
                7 -> rewardingExpiresAt = nullableStringAdapter.fromJson(reader)
                8 -> campaignExpiresAt = nullableStringAdapter.fromJson(reader)
                9 -> eventConfig = eventConfigAdapter.fromJson(reader)
                10 -> appCategory = nullableStringAdapter.fromJson(reader)
                11 -> campaignType = nullableStringAdapter.fromJson(reader)
                12 -> featuredPosition = nullableIntAdapter.fromJson(reader)
                13 -> score = nullableFloatAdapter.fromJson(reader)
                14 -> image = playtimeMediaAdapter.fromJson(reader)
                15 -> video = playtimeMediaAdapter.fromJson(reader)
                16 -> iconImage = nullableStringAdapter.fromJson(reader)
                17 -> promotion = promotionAdapter.fromJson(reader)
                18 -> {
                    isCompleted = booleanAdapter.fromJson(reader)
                    if (isCompleted == null) {
                        throw Util.unexpectedNull("isCompleted", "isCompleted", reader)
                    }
                }

                19 -> {
                    status = statusAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }

                20 -> {
                    isCpa = booleanAdapter.fromJson(reader)
                    if (isCpa == null) {
                        throw Util.unexpectedNull("isCpa", "isCpa", reader)
                    }
                }

                21 -> {
                    cpa = floatAdapter.fromJson(reader)
                    if (cpa == null) {
                        throw Util.unexpectedNull("cpa", "cpa", reader)
                    }
                }

                -1 -> {
                    // selectName returns -1 without consuming an unmatched name, so both the name
                    // and its value are skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader sits after this object for whatever reads next,
        // such as the next array element.
        reader.endObject()
        // The checks run in this order and the first missing key is reported; e.g. an object
        // lacking both appID and cpa fails on appID.
        if (appName == null) throw Util.missingProperty("appName", "appName", reader)
        if (appDescription == null) throw Util.missingProperty(
            "appDescription",
            "appDescription",
            reader
        )
        if (appID == null) throw Util.missingProperty("appID", "appID", reader)
        // Absent booleans and an absent cpa are not defaulted to false or zero but rejected.
        if (isCompleted == null) throw Util.missingProperty("isCompleted", "isCompleted", reader)
        if (status == null) throw Util.missingProperty("status", "status", reader)
        if (isCpa == null) throw Util.missingProperty("isCpa", "isCpa", reader)
        if (cpa == null) throw Util.missingProperty("cpa", "cpa", reader)
        // Optional fields not seen in the input are passed as null.
        return PlaytimeCampaign(
            campaignUUID = campaignUUID,
            appName = appName,
            appDescription = appDescription,
            appID = appID,
            installedAt = installedAt,
            uninstalledAt = uninstalledAt,
            rewardingExpiresAfter = rewardingExpiresAfter,
            rewardingExpiresAt = rewardingExpiresAt,
            campaignExpiresAt = campaignExpiresAt,
            eventConfig = eventConfig,
            appCategory = appCategory,
            campaignType = campaignType,
            featuredPosition = featuredPosition,
            score = score,
            image = image,
            video = video,
            iconImage = iconImage,
            promotion = promotion,
            isCompleted = isCompleted,
            status = status,
            isCpa = isCpa,
            cpa = cpa
        )
    }

    override fun toJson(writer: JsonWriter, value: PlaytimeCampaign?) {
        // A null campaign is rejected; callers that need to write null must wrap the adapter with
        // nullSafe().
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        // Keys go out in options order; null optional values still pass through their adapters,
        // and whether such keys appear depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("campaignUUID")
        nullableStringAdapter.toJson(writer, value.campaignUUID)
        writer.name("appName")
        stringAdapter.toJson(writer, value.appName)
        writer.name("appDescription")
        stringAdapter.toJson(writer, value.appDescription)
        writer.name("appID")
        stringAdapter.toJson(writer, value.appID)
        writer.name("installedAt")
        nullableStringAdapter.toJson(writer, value.installedAt)
        writer.name("uninstalledAt")
        nullableStringAdapter.toJson(writer, value.uninstalledAt)
        writer.name("rewardingExpiresAfter")
        nullableIntAdapter.toJson(writer, value.rewardingExpiresAfter)
        writer.name("rewardingExpiresAt")
        nullableStringAdapter.toJson(writer, value.rewardingExpiresAt)
        writer.name("campaignExpiresAt")
        nullableStringAdapter.toJson(writer, value.campaignExpiresAt)
        writer.name("eventConfig")
        eventConfigAdapter.toJson(writer, value.eventConfig)
        writer.name("appCategory")
        nullableStringAdapter.toJson(writer, value.appCategory)
        writer.name("campaignType")
        nullableStringAdapter.toJson(writer, value.campaignType)
        writer.name("featuredPosition")
        nullableIntAdapter.toJson(writer, value.featuredPosition)
        writer.name("score")
        nullableFloatAdapter.toJson(writer, value.score)
        writer.name("image")
        playtimeMediaAdapter.toJson(writer, value.image)
        writer.name("video")
        playtimeMediaAdapter.toJson(writer, value.video)
        writer.name("iconImage")
        nullableStringAdapter.toJson(writer, value.iconImage)
        writer.name("promotion")
        promotionAdapter.toJson(writer, value.promotion)
        writer.name("isCompleted")
        booleanAdapter.toJson(writer, value.isCompleted)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("isCpa")
        booleanAdapter.toJson(writer, value.isCpa)
        writer.name("cpa")
        floatAdapter.toJson(writer, value.cpa)
        writer.endObject()
    }
}
