package io.privonor.sdk.custom

import io.privonor.sdk.internal.PrivonorUtils
import org.json.JSONObject
import java.util.Date

/** One in-app purchase the user gets cashback for: the coins, when they are due, and when the purchase was made. */
class PlaytimeInAppPurchaseRewardEvent(val coins: Int?, val processAt: Date?, val receivedAt: Date?) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject) = PlaytimeInAppPurchaseRewardEvent(
            if (json.has("Coins")) json.optInt("Coins") else null,
            PrivonorUtils.parseDate(json.optString("ProcessAt", null)),
            PrivonorUtils.parseDate(json.optString("ReceivedAt", null)),
        )
    }
}
