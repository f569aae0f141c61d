package io.privonor.core.net

/**
 * Creates a [ConfigStateHolder] backed by the shared storage.
 */
object SharedStorageProviderFactory : () -> Any {
    /**
     * Each call returns a new holder wrapping the storage from ServiceLocator.
     */
    override fun invoke(): Any =
        ConfigStateHolder(ServiceLocator.storage.value)

}
