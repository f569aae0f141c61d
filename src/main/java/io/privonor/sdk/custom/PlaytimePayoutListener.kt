package io.privonor.sdk.custom

/** Gets the answer to PlaytimeCustom.doPayout: the coins paid out to the user. */
interface PlaytimePayoutListener {
    fun onPayoutExecuted(coins: Int)

    fun onPayoutError(error: PlaytimePayoutError)
}
