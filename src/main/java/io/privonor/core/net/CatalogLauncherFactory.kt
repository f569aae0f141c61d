/*
 * Supplier that builds a new CatalogLauncher on each call; the companion holds one shared factory.
 */
package io.privonor.core.net

internal class CatalogLauncherFactory : Function0<CatalogLauncher> {
    override fun invoke(): CatalogLauncher {
        return CatalogLauncher()
    }

    companion object {
        @JvmField
        val instance = CatalogLauncherFactory()
    }
}
