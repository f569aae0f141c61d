/*
 * Builds a reward from a JSON object: each entry of the "Events" array becomes an event, plus an
 * optional "TotalCoins" total.
 */
package io.privonor.sdk.custom

import java.util.ArrayList

import kotlin.jvm.JvmStatic

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class PlaytimeInAppPurchaseReward(val events: List<PlaytimeInAppPurchaseRewardEvent>,
                                       val totalCoins: Int?) {

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun fromJson(json: JSONObject?): PlaytimeInAppPurchaseReward? {
            // A null input returns null rather than an empty reward.
            json ?: return null

            val ipsEvents = ArrayList<PlaytimeInAppPurchaseRewardEvent>()
            // A missing or non-array "Events" gives an empty list. An element that is not an
            // object makes getJSONObject throw JSONException to the caller.
            val events = json.optJSONArray("Events") ?: JSONArray()
            for (i in 0 until events.length()) {
                val event = events.getJSONObject(i)
                ipsEvents.add(PlaytimeInAppPurchaseRewardEvent.fromJson(event))
            }

            // A missing or non-numeric "TotalCoins" becomes null instead of failing the parse.
            // {"TotalCoins":"7"} still yields 7, since org.json coerces numeric strings.
            val totalCoins = try {
                json.getInt("TotalCoins")
            } catch (e: Exception) {
                null
            }

            return PlaytimeInAppPurchaseReward(ipsEvents, totalCoins)
        }
    }
}
