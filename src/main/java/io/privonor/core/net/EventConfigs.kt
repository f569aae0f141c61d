/*
 * Groups an event's reward configurations and its seconds-to-next-level value. Each one may be
 * absent, so all are nullable.
 */
package io.privonor.core.net

import io.privonor.sdk.custom.PlaytimeCPAConfig
import io.privonor.sdk.custom.PlaytimeInAppPurchaseRewardConfig
import io.privonor.sdk.internal.TimedRewardMultiplierConfig

internal data class EventConfigs(
    val timedRewardMultiplierConfig: TimedRewardMultiplierConfig?,
    val inAppPurchaseRewardConfig: PlaytimeInAppPurchaseRewardConfig?,
    val secondsToNextLevel: Int?,
    val cpaConfig: PlaytimeCPAConfig?
)
