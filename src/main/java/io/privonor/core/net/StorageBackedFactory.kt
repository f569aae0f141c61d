/*
 * Builds a new InstallAttributionFlag over the ServiceLocator storage on every invoke.
 */
package io.privonor.core.net

internal object StorageBackedFactory : () -> InstallAttributionFlag {
    override fun invoke(): InstallAttributionFlag {
        val storage = ServiceLocator.storage.value
        return InstallAttributionFlag(storage)
    }
}
