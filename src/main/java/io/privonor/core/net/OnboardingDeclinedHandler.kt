/*
 * Handles the user declining onboarding. It sets the "iaf" flag in storage and dispatches the
 * declined event. It then fails every registered listener with a "User cancelled." exception,
 * clears them and resets the registrar on the UI thread.
 */
package io.privonor.core.net

import android.app.Activity
import io.privonor.sdk.connect.RewardsConnectRegistrationFailureException

internal class OnboardingDeclinedHandler(
    val store: RewardsConnectRegistrar,
    val activity: Activity
) : () -> Unit {

    override fun invoke() {
        store.authenticationFinishedHolder.storage.set("iaf", true)

        store.eventManager.dispatch(
            activity,
            PlaytimeEvent2(EVENT_NAME_DECLINED, EventSource.USER)
        )

        val exception = RewardsConnectRegistrationFailureException(
            Exception("User cancelled.")
        )

        store.listeners.forEach { it.onFailure(exception) }

        // Clearing after notifying means each listener gets this failure once, and a later
        // registration starts with an empty list.
        store.listeners.clear()

        store.resetOnUiThread()
    }

    companion object {
        private const val EVENT_NAME_DECLINED = "playtime_login_onboarding_declined"
    }
}
