/*
 * Creates a new ApplicationInfoProvider from ServiceLocator.context on every call, with nothing
 * cached here.
 */
package io.privonor.core.net

import io.privonor.utils.ApplicationInfoProvider

object ApplicationInfoProviderFactory : () -> ApplicationInfoProvider {
    override fun invoke(): ApplicationInfoProvider =
        ApplicationInfoProvider(
            ServiceLocator.context
        )
}
