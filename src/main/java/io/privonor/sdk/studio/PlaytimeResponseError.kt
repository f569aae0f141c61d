package io.privonor.sdk.studio

/** Why a Studio call failed. */
class PlaytimeResponseError(val exception: Exception)
