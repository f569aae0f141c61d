/*
 * Creates a new FullAppListState over ServiceLocator's storage on every call.
 */
package io.privonor.core.net

internal class FullAppListStateFactory : () -> FullAppListState {
	override fun invoke(): FullAppListState {
		return FullAppListState(ServiceLocator.storage.value)
	}
}
