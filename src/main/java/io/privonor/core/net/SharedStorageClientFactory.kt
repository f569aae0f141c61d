package io.privonor.core.net

/**
 * Creates a [StorageHolder2] backed by the shared storage.
 */
object SharedStorageClientFactory : () -> Any {
    /**
     * Each call returns a new holder wrapping the storage from ServiceLocator.
     */
    override fun invoke(): Any =
        StorageHolder2(ServiceLocator.storage.value)

}
