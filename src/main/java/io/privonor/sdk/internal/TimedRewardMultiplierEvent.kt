package io.privonor.sdk.internal

import java.util.Date

/** A reward multiplier of a campaign event that runs for a while once the user starts it. */
class TimedRewardMultiplierEvent(
    val eventName: String,
    val multiplierFactorPercentage: Int,
    val multiplierLevels: Int,
    val description: String,
    val status: Status?,
    val activatedAt: Date?,
    val lastUsedAt: Date?,
    val usedLevels: Int,
) {
    enum class Status(val value: String) {
        PENDING("pending"),
        ACTIVE("active"),
        FINISHED("finished"),
    }
}
