/*
 * Supplier that returns ManifestMetaData by calling load on the given holder each time it is
 * invoked.
 */
package io.privonor.core.net

class ProviderAccessor(private val provider : MetaDataHolder) : () -> ManifestMetaData  {
    override fun invoke(): ManifestMetaData {
        return provider.load()
    }
}
