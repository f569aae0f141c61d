/*
 * Forwards the exception's localized message to the listener. A null exception or a null message
 * produces no callback.
 */
package io.privonor.core.net

import io.privonor.sdk.PlaytimeOptionsListener

internal class OptionsErrorHandler(val listener: PlaytimeOptionsListener) : (Exception?) -> Unit {
	override fun invoke(exception: Exception?) {
		exception?.localizedMessage?.let { listener.onError(it) }
	}
}
