/*
 * Calls onInitialisationFinished on each listener in list order. An empty list does nothing.
 */
package io.privonor.core.net

import io.privonor.sdk.PlaytimeInitialisationListener

internal class NotifyInitialisationListeners(val listeners: ArrayList<PlaytimeInitialisationListener>) : () -> Unit {
	override fun invoke() {
		for (listener in listeners) {
			listener.onInitialisationFinished()
		}
	}
}
