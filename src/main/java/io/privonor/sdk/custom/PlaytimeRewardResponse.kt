package io.privonor.sdk.custom

/** The coins the user earned and has not been paid out yet (PlaytimeCustom.doPayout pays them). */
class PlaytimeRewardResponse(val coins: Int) {
    companion object {
        @JvmField
        val EMPTY = PlaytimeRewardResponse(0)
    }
}
