package io.privonor.core.net

import android.app.Activity
import io.privonor.sdk.connect.RewardsConnectRegistrationListener

/**
 * Takes the registrar from owner.primaryLazy when invoked and routes its results through
 * RegistrationListenerRelay.
 */
internal class RewardsConnectRegistrationAction(
    private val owner: CatalogLauncher,
    private val activity: Activity,
    private val forceOnboarding: Boolean,
    private val listener: RewardsConnectRegistrationListener
) : () -> Unit {
    override fun invoke() {
        val registrar = owner.primaryLazy.value
        registrar.register(
            activity,
            forceOnboarding,
            RegistrationListenerRelay(listener)
        )
    }
}
