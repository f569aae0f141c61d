package io.privonor.core.net

import android.content.Context
import io.privonor.sdk.custom.PlaytimePayoutListener
import io.privonor.sdk.custom.PlaytimeRewardListener
import org.json.JSONObject

/** The reward calls of PlaytimeCustom: the coins the user earned, and their payout (ServiceLocator.loader()). */
class RewardsLoader {
    fun requestRewards(context: Context, listener: PlaytimeRewardListener) {
        CustomRequest.post(context, "rewards", emptyMap(), JSONObject(), RewardsResponseHandler(listener))
    }

    fun doPayout(context: Context, listener: PlaytimePayoutListener) {
        CustomRequest.post(context, "payout", emptyMap(), JSONObject(), PayoutResponseHandler(listener))
    }
}
