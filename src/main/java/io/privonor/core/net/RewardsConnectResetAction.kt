/*
 * Resets the Playtime studio, clears both the stored "iua" flag and the in-memory authentication
 * flag, and then tells the listener it succeeded.
 */
package io.privonor.core.net

import io.privonor.sdk.connect.RewardsConnectResetListener
import io.privonor.sdk.internal.PlaytimeStudioProviderImpl
import io.privonor.sdk.studio.PlaytimeStudio

internal class RewardsConnectResetAction(private val listener: RewardsConnectResetListener) : () -> Unit {

    override fun invoke() {
        // The cast throws ClassCastException if the provider is another implementation. In that
        // case nothing is reset and onSuccess is not called.
        val studio = PlaytimeStudio.getPlaytimeStudioProvider() as PlaytimeStudioProviderImpl
        studio.reset()
        val authenticationStateHolder = ServiceLocator.authenticationStateHolder.value
        authenticationStateHolder.let {
            it.storage.set("iua", false)
            it.isAuthenticated = false
        }
        listener.onSuccess()
    }
}
