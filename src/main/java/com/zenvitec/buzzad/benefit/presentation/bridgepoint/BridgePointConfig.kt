package com.zenvitec.buzzad.benefit.presentation.bridgepoint

import java.io.Serializable

/**
 * What a host may change on the bridge point screen; a null value keeps the screen's default.
 */
data class BridgePointConfig(
    val title: String? = null,
    val description: String? = null,
    val topImage: Int? = null,
    val appCurrencyIcon: Int? = null,
    val highlightedRewardIcon: Int? = null,
    val rewardIcon: Int? = null,
) : Serializable
