/*
 * Builds an InlineInstallHandler from the locator's context, activity tracker, experiment config
 * and inline-install config. Each locator value is cast to its concrete type, so a different
 * registered type throws ClassCastException when this is invoked.
 */
package io.privonor.core.net

import io.privonor.utils.ActivityTracker

object SessionFactory : () -> Any {
    override fun invoke(): Any {
        return InlineInstallHandler(
            context = ServiceLocator.context(),
            activityTracker = ServiceLocator.activityTracker.value as ActivityTracker,
            experiment = ServiceLocator.experimentConfigHolder.value as ExperimentConfigHolder,
            inlineHolder = ServiceLocator.inlineInstallConfigProvider.value as InlineInstallConfigProvider
        )
    }
}
