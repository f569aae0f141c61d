package io.privonor.core.net

import io.privonor.internal.InitType
import io.privonor.monitoring.AsyncTimer
import io.privonor.sdk.PlaytimeInitialisationListener
import io.privonor.sdk.PlaytimeOptions

/**
 * Parameters of an initialization request that is kept pending.
 */
internal data class PendingInitRequest(
    val sdkHash: String?,
    val options: PlaytimeOptions?,
    val listener: PlaytimeInitialisationListener?,
    val initType: InitType,
    val initMetric: AsyncTimer,
)
