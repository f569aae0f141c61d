package io.privonor.core.net

internal object AuthStorageFactory : () -> ApplicationClickInfoCache {
    /**
     * Each call builds a new cache over the shared storage and authentication state.
     */
    override fun invoke(): ApplicationClickInfoCache {
        val authStorage = ServiceLocator.getStorage
        val authinfo = ServiceLocator.getAuthenticationStateHolder()
        return ApplicationClickInfoCache(authStorage, authinfo)
    }
}
