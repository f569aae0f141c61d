package io.privonor.sdk.custom

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * One Advance+ event of a campaign. A timed (boosted) event pays [timedCoins] when it is reached
 * within [timedCoinsDuration] seconds of the install.
 */
class PlaytimeAdvancePlusEvent(
    val name: String,
    val description: String,
    val coins: Int,
    val coinsWithoutPromotion: Int,
    val rewardedAt: String?,
    val rewardsCount: Int,
    val completedRewards: Int,
    val timedCoins: Int,
    val timedCoinsDuration: Long,
    val isTimed: Boolean,
    val isRewardedForPromotion: Boolean,
) {
    fun getTimedCoinsDurationInMillis(): Long = timedCoinsDuration * 1000

    /** When the boost ends, given the install date (both as ISO 8601 UTC); null for an event without a boost or an app not installed. */
    fun calculateBoosterExpiresAt(installDate: String?): String? {
        if (!isTimed || timedCoinsDuration <= 0 || installDate.isNullOrEmpty()) return null
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        return try {
            format.format(format.parse(installDate)!!.time + getTimedCoinsDurationInMillis())
        } catch (e: ParseException) {
            null
        }
    }
}
