package io.privonor.sdk.custom

/** Why a reward request failed. */
class PlaytimeRewardResponseError(val exception: Exception)
