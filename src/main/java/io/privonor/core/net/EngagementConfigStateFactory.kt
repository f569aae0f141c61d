/*
 * Wraps the lazily resolved shared storage in a new StorageHolder on each call.
 */
package io.privonor.core.net

internal object EngagementConfigStateFactory : () -> StorageHolder {

    override fun invoke(): StorageHolder = StorageHolder(ServiceLocator.storage.value)

}
