/*
 * Builds a PendingInstallsReconciler over a new PendingInstallsStore on the shared storage. The
 * locator's storageHolder must be an InstallStorageHolder, or the cast throws.
 */
package io.privonor.core.net


object RepositoryFactory : () -> Any {
    override fun invoke(): Any {
        val storage = PendingInstallsStore(
            storage = ServiceLocator.storage.value
        )

        return PendingInstallsReconciler(
            store = storage,
            listeners = ServiceLocator.storageHolder.value as InstallStorageHolder
        )
    }
}
