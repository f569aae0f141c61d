/*
 * A shared single instance that empties ActiveRegistry.networkRequestInProgress each time it is
 * invoked.
 */
package io.privonor.core.net

internal class ClearCacheAction() : () -> Unit {
	companion object {
		private val instance = ClearCacheAction()

		@JvmStatic
		fun getInstance(): ClearCacheAction = instance
	}

	override fun invoke() {
		ActiveRegistry.networkRequestInProgress.clear()
	}
}
