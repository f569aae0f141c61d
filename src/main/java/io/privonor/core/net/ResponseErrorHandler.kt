/*
 * Function that wraps any Exception in a PlaytimeResponseError and hands it to the listener's
 * onError.
 */
package io.privonor.core.net

import io.privonor.sdk.studio.PlaytimeResponseError

internal class ResponseErrorHandler(private val callback: TimedOpenStoreListener) : Function1<Exception, Unit> {
    override fun invoke(it: Exception) {
        callback.onError(PlaytimeResponseError(it))
    }
}
