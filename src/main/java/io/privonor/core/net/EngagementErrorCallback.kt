/*
 * Adapts an exception callback to the engagement listener by wrapping each exception in a
 * PlaytimeResponseError.
 */
package io.privonor.core.net

import io.privonor.sdk.studio.PlaytimeExecuteEngagementListener
import io.privonor.sdk.studio.PlaytimeResponseError

internal class EngagementErrorCallback(
    private val listener: PlaytimeExecuteEngagementListener
) : (Exception) -> Unit {

    override fun invoke(error: Exception) {
        listener.onError(
            PlaytimeResponseError(error)
        )
    }
}
