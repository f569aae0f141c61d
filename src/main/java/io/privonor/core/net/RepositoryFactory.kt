package io.privonor.core.net

import io.privonor.storage.Storage

object RepositoryFactory : () -> Any {
    /**
     * Each call builds a new store and reconciler over the shared storage.
     */
    override fun invoke(): Any {
        val storage = PendingInstallsStore(
            storage = ServiceLocator.storage.value as Storage
        )

        return PendingInstallsReconciler(
            store = storage,
            listeners = ServiceLocator.storageHolder.value as InstallStorageHolder
        )
    }
}
