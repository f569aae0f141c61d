/*
 * Each call returns a new ViewedCampaignsStore over the ServiceLocator storage.
 */
package io.privonor.core.net

object StorageProvider : () -> Any {
    override fun invoke(): Any =
        ViewedCampaignsStore(ServiceLocator.storage.value)
}
