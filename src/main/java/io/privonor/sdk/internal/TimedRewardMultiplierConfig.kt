/*
 * Holds whether playtime carries a multiplier plus its timed events; fromJson hands parsing to
 * TimedRewardMultiplierParser and asserts a non-null result, so a null parse throws
 * NullPointerException.
 */
package io.privonor.sdk.internal

import io.privonor.core.net.TimedRewardMultiplierParser
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

data class TimedRewardMultiplierConfig(
    val isPlaytimeWithMultiplier: Boolean,
    val events: List<TimedRewardMultiplierEvent>
) {
    companion object {
        @Throws(JSONException::class)
        @JvmStatic
        fun fromJson(json: JSONObject): TimedRewardMultiplierConfig {
            // Any JSONException the parser throws reaches the caller, as declared above.
            return TimedRewardMultiplierParser.parse(json)!!
        }
    }
}
