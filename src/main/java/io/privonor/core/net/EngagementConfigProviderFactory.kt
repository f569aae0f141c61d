/*
 * Builds an EngagementConfigProvider bound to the shared telemetry config holder.
 */
package io.privonor.core.net

internal object EngagementConfigProviderFactory : () -> EngagementConfigProvider {

    override fun invoke(): EngagementConfigProvider = EngagementConfigProvider(ServiceLocator.telemetryConfigHolder)

}
