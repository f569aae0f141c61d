/*
 * Builds a tracking payload as nested JSON. Top-level fields come from the constructor, and
 * timezone and SDK version are captured once at construction. Optional extras and contextExtras
 * are merged into the Extra and Context objects.
 */
package io.privonor.core.net

import io.privonor.sdk.Playtime
import java.util.TimeZone
import org.json.JSONObject

class TrackingEvent(
    val message: String,
    val channel: String,
    val sessionID: String,
    val countryCode: String,
    val packageName: String,
    val timestamp: String?,
) :
    BaseEvent() {
    /**
     * [TimeZone.getID], using [TimeZone.getDefault]
     */
    val timezone = TimeZone.getDefault().id
    val sdkVersion = Playtime.getVersion().toString()
    var extras: Map<String, Any?>? = null
    var contextExtras: Map<String, Any?>? = null

    /**
     * A null timestamp leaves "Timestamp" out, because org.json removes a key when it is put with
     * a null value.
     */
    fun toJson(): JSONObject =
        JSONObject().apply {
            put("Platform", "android")
            put("EventSource", "MonetizeSDK")
            put("Message", message)
            put("Timestamp", timestamp)
            put("Timezone", timezone)
            put("Country", countryCode)
            put("Channel", channel)

            put(
                "Context",
                JSONObject().apply {
                    put("AppId", packageName)
                    put("CampaignUUID", -1)
                    // Merged after the defaults, so a contextExtras key such as AppId overwrites
                    // the default. A null value removes that key.
                    contextExtras?.forEach { (k, v) -> put(k, v) }
                }
            )

            put(
                "Extra",
                JSONObject().apply {
                    put("SDKVersion", sdkVersion)
                    put("SessionID", sessionID)
                    // The same merge rule applies here: extras can replace SDKVersion or
                    // SessionID.
                    extras?.forEach { (k, v) -> put(k, v) }
                }
            )
        }
}
