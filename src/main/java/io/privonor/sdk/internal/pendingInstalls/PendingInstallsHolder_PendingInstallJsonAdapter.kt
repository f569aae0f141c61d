/*
 * Converts PendingInstall to and from a JSON object with the keys time and campaign, passing each
 * value to the Moshi adapter for its type. Reading accepts the keys in any order, skips unknown
 * ones, and rejects a key that is set to null or left out; writing emits time, then campaign. The
 * adapter is typed over Any, so toJson casts its input back to PendingInstall.
 */
package io.privonor.sdk.internal.pendingInstalls

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import io.privonor.sdk.studio.PlaytimeCampaign
import io.privonor.utils.Time

internal class PendingInstallsHolder_PendingInstallJsonAdapter(moshi: Moshi) : JsonAdapter<Any>() {

    /**
     * The index of each name here is what selectName returns, so time must stay 0 and campaign 1
     * to match the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("time", "campaign")

    private val timeAdapter: JsonAdapter<Time?> = moshi.adapter<Time?>(
        Time::class.java, emptySet(),
        "time"
    )

    private val campaignAdapter: JsonAdapter<PlaytimeCampaign?> = moshi.adapter<PlaytimeCampaign?>(
        PlaytimeCampaign::class.java, emptySet(),
        "campaign"
    )

    override fun fromJson(reader: JsonReader): Any {
        reader.beginObject()
        var time: Time? = null
        var campaign: PlaytimeCampaign? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    time = timeAdapter.fromJson(reader)
                    if (time == null) {
                        throw Util.unexpectedNull("time", "time", reader)
                    }
                }

                1 -> {
                    campaign = campaignAdapter.fromJson(reader)
                    if (campaign == null) {
                        throw Util.unexpectedNull("campaign", "campaign", reader)
                    }
                }

                -1 -> {
                    // selectName returns -1 without consuming an unmatched name, so the name and
                    // then its value must both be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and raises missingProperty, unlike an
        // explicit null, which already failed inside the loop.
        if (time == null) throw Util.missingProperty("time", "time", reader)
        if (campaign == null) throw Util.missingProperty("campaign", "campaign", reader)
        return PendingInstallsHolder.PendingInstall(
            time,
            campaign
        )
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        // A null value passes the cast and then throws at the elvis; a value of another type fails
        // the cast with ClassCastException.
        val value = value as PendingInstallsHolder.PendingInstall?
            ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("time")
        timeAdapter.toJson(writer, value.time)
        writer.name("campaign")
        campaignAdapter.toJson(writer, value.campaign)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(58) {
            append("GeneratedJsonAdapter(").append("PendingInstallsHolder.PendingInstall")
            append(')')
        }
    }
}
