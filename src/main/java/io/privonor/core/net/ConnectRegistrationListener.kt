/*
 * Completes a rewards-connect registration attempt. It updates the registrar's stored
 * authentication flags, notifies and then drops its pending listeners, dispatches a user event,
 * optionally shows a notification, and resets the registrar on the UI thread. Success and failure
 * both set "iaf" to true; only success sets "iua" and isAuthenticated.
 */
package io.privonor.core.net

import android.app.Activity
import io.privonor.sdk.connect.RewardsConnectRegistrationFailureException
import io.privonor.sdk.connect.RewardsConnectRegistrationListener

internal class ConnectRegistrationListener(
    private val manager: RewardsConnectRegistrar,
    private val activity: Activity,
    private val showDialog: Boolean
) : RewardsConnectRegistrationListener {

    override fun onSuccess() {
        manager.authenticationStateHolder.apply {
            storage.set("iua", true)
            isAuthenticated = true
        }

        manager.authenticationFinishedHolder.storage.set(
            "iaf",
            true
        )
        // Listeners are cleared right after being notified, so each one hears a single outcome and
        // is not called again by a later attempt.
        manager.listeners.forEach { it.onSuccess() }
        manager.listeners.clear()
        val playtimeEvent = PlaytimeEvent2(
            "playtime_login_screen_registration",
            EventSource.USER
        )
        manager.eventManager.dispatch(activity, playtimeEvent)
        // The notification is shown only when showDialog is false.
        if (!showDialog)
            manager.registrationNotificationManager.showLoginNotification(
                activity = activity,
                title = LoginLocalizationKeys.notificationTitleKey,
                description = LoginLocalizationKeys.notificationDescriptionKey
            )

        manager.resetOnUiThread()
    }

    override fun onFailure(e: RewardsConnectRegistrationFailureException) {

        // On failure, registrationInProgress is cleared here directly, before any listener is
        // notified.
        manager.registrationInProgress = false

        manager.authenticationFinishedHolder.storage.set(
            "iaf",
            true
        )
        manager.listeners.forEach { it.onFailure(e) }
        manager.listeners.clear()
        val playtimeEvent = PlaytimeEvent2(
            "playtime_login_cancelled_by_the_user",
            EventSource.USER
        )
        manager.eventManager.dispatch(activity, playtimeEvent)
        if (!showDialog)
            manager.registrationNotificationManager.showLoginNotification(
                activity = activity,
                title = LoginLocalizationKeys.errorNotificationTitleKey,
                description = LoginLocalizationKeys.errorNotificationDescriptionKey
            )
        manager.resetOnUiThread()
    }
}
