/*
 * Passes one ClickInfo event to every listener in ActiveRegistry.networkRequestInProgress, in
 * iteration order.
 */
package io.privonor.core.net

internal class NotifyEventListeners(val event: ClickInfo) : () -> Unit {
	override fun invoke() {
		for (listener in ActiveRegistry.networkRequestInProgress) {
			listener.invoke(event)
		}
	}
}
