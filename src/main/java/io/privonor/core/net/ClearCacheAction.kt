package io.privonor.core.net

internal class ClearCacheAction() : () -> Unit {
	override fun invoke() {
		// Empties the shared callback collection that NotifyEventListeners iterates over.
		ActiveRegistry.networkRequestInProgress.clear()
	}
}
