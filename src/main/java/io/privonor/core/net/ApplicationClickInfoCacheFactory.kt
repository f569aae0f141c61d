/*
 * Builds a new ApplicationClickInfoCache on every invoke, passing it the storage and the
 * authentication-state holder taken from ServiceLocator.
 */
package io.privonor.core.net

internal object ApplicationClickInfoCacheFactory : () -> ApplicationClickInfoCache {
    override fun invoke(): ApplicationClickInfoCache {
        val authStorage = ServiceLocator.storage.value
        val authinfo = ServiceLocator.authenticationStateHolder.value
        return ApplicationClickInfoCache(authStorage, authinfo)
    }
}
