/*
 * Adapts a plain exception callback to a PlaytimePermissionsListener by wrapping each exception in
 * a PlaytimeResponseError and passing it to onError.
 */
package io.privonor.core.net

import io.privonor.sdk.studio.PlaytimePermissionsListener
import io.privonor.sdk.studio.PlaytimeResponseError

class StudioErrorHandler(val listener: PlaytimePermissionsListener) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        listener.onError(PlaytimeResponseError(exception))
    }

}
