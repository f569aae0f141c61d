/*
 * Creates a new StorageHolder over ServiceLocator's storage value on each call.
 */
package io.privonor.core.net

object StorageHolderFactory : () -> StorageHolder {
    override fun invoke(): StorageHolder =
        StorageHolder(
            storage = ServiceLocator.storage.value
        )
}
