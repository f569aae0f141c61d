/*
 * Converts a JSON config into a TimedRewardMultiplierConfig: the IsPlaytimeWithMultiplier flag
 * plus one TimedRewardMultiplierEvent per entry of the Events array, in array order. A null config
 * returns null, and a missing Events array gives an empty list. Missing fields fall back to
 * org.json opt defaults: false, 0 or an empty string.
 */
package io.privonor.core.net

import io.privonor.sdk.internal.PrivonorUtils
import io.privonor.sdk.internal.TimedRewardMultiplierConfig
import io.privonor.sdk.internal.TimedRewardMultiplierEvent
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal object TimedRewardMultiplierParser {
    @Throws(JSONException::class)
    fun parse(config: JSONObject?): TimedRewardMultiplierConfig? {
        if (config == null) {
            return null
        }

        val isPlaytimeWithMultiplier = config.optBoolean("IsPlaytimeWithMultiplier")

        val events = ArrayList<TimedRewardMultiplierEvent>()
        val jsonEvents = config.optJSONArray("Events") ?: JSONArray()
        for (i in 0 until jsonEvents.length()) {
            // getJSONObject throws JSONException when an element is not an object, which aborts
            // the whole parse, as the @Throws annotation declares.
            val jsonEvent = jsonEvents.getJSONObject(i)

            val eventName = jsonEvent.optString("EventName")
            // MultiplierFactorPercentage takes precedence over Multiplier. For example,
            // {"MultiplierFactorPercentage":150,"Multiplier":2} yields 150, {"Multiplier":2}
            // yields 2, and neither key yields 0.
            val multiplierFactorPercentage = if (jsonEvent.has("MultiplierFactorPercentage")) {
                jsonEvent.optInt("MultiplierFactorPercentage")
            } else if (jsonEvent.has("Multiplier")) {
                jsonEvent.optInt("Multiplier")
            } else {
                0
            }
            val multiplierLevels = jsonEvent.optInt("MultiplierLevels")
            val description = jsonEvent.optString("Description")

            val statusString = jsonEvent.optString("Status")
            // The status string is matched against each enum's value. An unknown, empty or missing
            // status becomes null instead of failing the parse.
            val status = when (statusString) {
                TimedRewardMultiplierEvent.Status.PENDING.value -> TimedRewardMultiplierEvent.Status.PENDING
                TimedRewardMultiplierEvent.Status.ACTIVE.value -> TimedRewardMultiplierEvent.Status.ACTIVE
                TimedRewardMultiplierEvent.Status.FINISHED.value -> TimedRewardMultiplierEvent.Status.FINISHED
                else -> null
            }

            val activatedAtString = jsonEvent.optString("ActivatedAt")
            // optString returns an empty string for an absent key, so a missing ActivatedAt stays
            // null without calling parseDate.
            val activatedAt = if (activatedAtString.isNullOrEmpty()) {
                null
            } else {
                PrivonorUtils.parseDate(activatedAtString)
            }

            val lastUsedAtString = jsonEvent.optString("LastUsedAt")
            val lastUsedAt = if (lastUsedAtString.isNullOrEmpty()) {
                null
            } else {
                PrivonorUtils.parseDate(lastUsedAtString)
            }
            // UsedLevels, like MultiplierLevels, defaults to 0 when absent.
            val usedLevels = jsonEvent.optInt("UsedLevels")

            events.add(
                TimedRewardMultiplierEvent(
                    eventName,
                    multiplierFactorPercentage,
                    multiplierLevels,
                    description,
                    status,
                    activatedAt,
                    lastUsedAt,
                    usedLevels
                )
            )
        }

        return TimedRewardMultiplierConfig(isPlaytimeWithMultiplier, events)
    }
}
