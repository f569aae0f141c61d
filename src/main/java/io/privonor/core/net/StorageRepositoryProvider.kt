/*
 * Builds a new PasskeyHolder over the shared storage each time it is invoked.
 */
package io.privonor.core.net


object StorageRepositoryProvider : () -> Any {
    override fun invoke(): Any {

        return PasskeyHolder(
            storage = ServiceLocator.storage.value
        )
    }
}
