package io.privonor.core.net

/**
 * Component responsible for supplying the singleton [ApplicationClickInfoCache] instance.
 * Retrieves the service from the [ServiceLocator].
 */
internal object ClickManagerProvider : () -> ApplicationClickInfoCache {
    /**
     * Reads the cache from ServiceLocator on each call and holds nothing itself.
     */
    override operator fun invoke(): ApplicationClickInfoCache {
        return ServiceLocator.clickInfoCache.value
    }
}
