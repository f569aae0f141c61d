package io.privonor.core.net

import io.privonor.sdk.custom.PlaytimeRewardListener
import io.privonor.sdk.custom.PlaytimeRewardResponse
import io.privonor.sdk.custom.PlaytimeRewardResponseError
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** The backend's answer to a reward request: {"Coins": n}, the coins earned and not paid out yet. */
internal class RewardsResponseHandler(private val listener: PlaytimeRewardListener) : BaseResponseHandler() {
    override fun onJsonObjectResponse(response: JSONObject) {
        val coins = try {
            response.getInt("Coins")
        } catch (e: JSONException) {
            listener.onUserReceivesRewardError(PlaytimeRewardResponseError(ErrorCode.UNEXPECTED_SERVER_RESPONSE.toException(e)))
            return
        }
        listener.onUserReceivesReward(PlaytimeRewardResponse(coins))
    }

    override fun onJsonArrayResponse(response: JSONArray) {
        listener.onUserReceivesRewardError(PlaytimeRewardResponseError(ErrorCode.UNEXPECTED_JSON_ARRAY.toException()))
    }

    override fun onStringResponse(response: String) {
        listener.onUserReceivesRewardError(PlaytimeRewardResponseError(ErrorCode.UNEXPECTED_STRING.toException()))
    }

    override fun onHttpError(error: ErrorResponse?) {
        try {
            super.onHttpError(error)
        } catch (e: RequestFailureException) {
            listener.onUserReceivesRewardError(PlaytimeRewardResponseError(e.toPlaytimeException()))
        }
    }
}
