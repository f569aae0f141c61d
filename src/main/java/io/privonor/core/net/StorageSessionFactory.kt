package io.privonor.core.net

/**
 * Creates an [InlineInstallConfigProvider] backed by the storage from [ServiceLocator].
 * The storage is only read inside [invoke].
 */
internal class StorageSessionFactory() : () -> InlineInstallConfigProvider {

    companion object {

        /**
         * Singleton instance.
         */
        val instance = StorageSessionFactory()
    }

    /**
     * Each call builds a new provider, and storage is read at call time, not when the singleton is
     * created.
     */
    override fun invoke(): InlineInstallConfigProvider =
        InlineInstallConfigProvider(
            ServiceLocator.storage.value
        )

}
