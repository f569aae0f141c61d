package io.privonor.sdk.internal

import io.privonor.core.net.RewardLevel
import org.json.JSONObject

/** The reward levels of installed apps, as the offer wall's page hands them: {"Apps":[{PackageName, Currency, RewardLevels:[{Level, Seconds, Coins}]}]}. */
object RewardConfigParser {
    /** The levels of every app; with onlyFirst, the first level of each. */
    @JvmStatic
    fun parse(json: JSONObject, onlyFirst: Boolean): List<RewardLevel> {
        val apps = json.optJSONArray("Apps") ?: return emptyList()
        val levels = ArrayList<RewardLevel>()
        for (i in 0 until apps.length()) {
            val app = apps.getJSONObject(i)
            val appLevels = app.optJSONArray("RewardLevels") ?: continue
            for (j in 0 until if (onlyFirst) minOf(1, appLevels.length()) else appLevels.length()) {
                val level = appLevels.getJSONObject(j)
                levels += RewardLevel().apply {
                    packageName = app.getString("PackageName")
                    currency = app.optString("Currency", null)
                    this.level = level.getInt("Level")
                    seconds = level.getLong("Seconds")
                    value = level.getLong("Coins")
                }
            }
        }
        return levels
    }
}
