/*
 * Wraps any exception in a PlaytimeResponseError and passes it to the listener's onError.
 */
package io.privonor.core.net

import io.privonor.sdk.studio.PlaytimeResponseError

internal class TimedDeeplinkErrorHandler(val callback: TimedDeeplinkListener) : (Exception) -> Unit {
	override fun invoke(error: Exception) {
		callback.onError(PlaytimeResponseError(error))
	}
}
