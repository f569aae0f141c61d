package io.privonor.sdk.custom

/** A coin streak the user is on for a campaign: the days played in a row and the coins the next day brings. */
class PlaytimeStreakInfo(val days: Int, val nextDayCoins: Int)
