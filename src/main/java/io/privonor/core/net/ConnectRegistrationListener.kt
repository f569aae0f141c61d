package io.privonor.core.net

import android.app.Activity
import io.privonor.sdk.connect.RewardsConnectRegistrationFailureException
import io.privonor.sdk.connect.RewardsConnectRegistrationListener

internal class ConnectRegistrationListener(
    private val manager: RewardsConnectRegistrar,
    private val activity: Activity,
    private val showDialog: Boolean
) : RewardsConnectRegistrationListener {

    /**
     * Records the authenticated state, both persisted under "iua" and in memory, before listeners
     * are notified.
     */
    override fun onSuccess() {
        manager.authenticationStateHolder.apply {
            storage.set("iua", true)
            authenticated = true
        }

        // "iaf" is set on both success and failure, so it marks completion rather than outcome.
        manager.authenticationFinishedHolder.storage.set(
            "iaf",
            true
        )
        manager.listeners.forEach { it.onSuccess() }
        // Listeners are cleared after notifying, so each one fires at most once per registration.
        manager.listeners.clear()
        val playtimeEvent = PlaytimeEvent(
            "playtime_login_screen_registration",
            EventSource.USER
        )
        manager.eventManager.trackEvent(activity, playtimeEvent)
        // The notification is shown only when no dialog is being displayed.
        if (!showDialog)
            manager.registrationNotificationManager.showLoginNotification(
                activity = activity,
                titleKey = LoginLocalizationKeys.notificationTitleKey,
                descriptionKey = LoginLocalizationKeys.notificationDescriptionKey
            )

        // Reset runs last, after events and notifications use the manager's state.
        manager.resetOnUiThread()
    }

    override fun onFailure(e: RewardsConnectRegistrationFailureException) {

        // Only the failure path clears the in-progress flag here. "iua" and authenticated are left
        // unchanged.
        manager.registrationInProgress = false

        manager.authenticationFinishedHolder.storage.set(
            "iaf",
            true
        )
        manager.listeners.forEach { it.onFailure(e) }
        manager.listeners.clear()
        val playtimeEvent = PlaytimeEvent(
            "playtime_login_cancelled_by_the_user",
            EventSource.USER
        )
        manager.eventManager.trackEvent(activity, playtimeEvent)
        if (!showDialog)
            manager.registrationNotificationManager.showLoginNotification(
                activity = activity,
                titleKey = LoginLocalizationKeys.errorNotificationTitleKey,
                descriptionKey = LoginLocalizationKeys.errorNotificationDescriptionKey
            )
        manager.resetOnUiThread()
    }
}
