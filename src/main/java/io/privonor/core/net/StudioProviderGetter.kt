/*
 * Returns the PendingInstallsReconciler held by ServiceLocator instead of creating a new one.
 */
package io.privonor.core.net

internal class StudioProviderGetter() : () -> PendingInstallsReconciler {
	override fun invoke(): PendingInstallsReconciler {
		return ServiceLocator.pendingInstallsReconciler.value
	}
}
