package io.privonor.sdk.custom

/** Gets the answer to PlaytimeCustom.requestRewards. */
interface PlaytimeRewardListener {
    fun onUserReceivesReward(response: PlaytimeRewardResponse)

    fun onUserReceivesRewardError(error: PlaytimeRewardResponseError)
}
