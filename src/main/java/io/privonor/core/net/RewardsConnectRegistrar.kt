/*
 * Coordinates a Rewards Connect registration for any number of listeners. The first register call
 * starts the flow. It either shows the onboarding bottom sheet on the UI thread or launches the
 * login directly. Later calls only queue their listener while the flow is in progress.
 * failAllListeners ends a run: it fails and clears the queued listeners, clears the in-progress
 * flag and dismisses the login notification when no sheet is set.
 */
package io.privonor.core.net

import android.app.Activity
import android.graphics.Color
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.privonor.utils.widget.bottomsheet.PrivonorBottomSheetParam
import io.privonor.localization.Localization
import io.privonor.monitoring.SDKMonitor
import io.privonor.sdk.connect.RewardsConnectRegistrationFailureException
import io.privonor.sdk.connect.RewardsConnectRegistrationListener
import io.privonor.storage.Storage

internal class RewardsConnectRegistrar(
    val registerService: PasskeyManager,
    private val localization: Localization,
    val authenticationStateHolder: AuthenticationStateHolder,
    private val storage: Storage,
    private val configStateHolder: ConfigStateHolder,
    val eventManager: PlaytimeEventDispatcher,
    val authenticationFinishedHolder: InstallAttributionFlag,
    val registrationNotificationManager: LoginNotificationPresenter,
    sdkMonitor: SDKMonitor
) : ResponseMarker {

    /**
     * Set by the first register call and cleared by resetOnUiThread. While it is true, new
     * listeners are only queued.
     */
    internal var registrationInProgress = false

    /**
     * Marked volatile so the UI-thread check in resetOnUiThread sees a write made on another
     * thread.
     */
    @Volatile
    var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Holds the listeners waiting on the current run. Among the shown methods, only
     * failAllListeners empties it.
     */
    val listeners: MutableList<RewardsConnectRegistrationListener> = mutableListOf()

    /**
     * Starts a registration for the listener, or adds the listener to the one under way. With the
     * onboarding forced, or before the user has answered it ("iaf"), the onboarding sheet asks
     * first; otherwise the passkey login starts at once.
     */
    fun register(activity: Activity, forceOnboarding: Boolean, listener: RewardsConnectRegistrationListener) {
        listeners.add(listener)
        if (registrationInProgress) return
        registrationInProgress = true
        if (forceOnboarding || !authenticationFinishedHolder.storage.get("iaf", false)) {
            IoExecutors.executorScope.value.ui(LoginBottomSheetAction(this, activity, onboardingSheet(activity)))
        } else {
            OnboardingLauncher(this, activity).invoke()
        }
    }

    private fun onboardingSheet(activity: Activity) = PrivonorBottomSheetParam(
        title = localization.localizedStringFor(LoginLocalizationKeys.onboardingBubbleTitleKey),
        text = localization.localizedStringFor(LoginLocalizationKeys.onboardingBubbleTextKey),
        primaryButtonText = localization.localizedStringFor(LoginLocalizationKeys.onboardingButtonTextKey),
        secondaryButtonText = localization.localizedStringFor(LoginLocalizationKeys.onboardingBackButtonKey),
        primaryColor = Color.parseColor("#390754"),
        onPrimary = {
            DismissDialogAction(this).invoke()
            OnboardingLauncher(this, activity).invoke()
        },
        onSecondary = {
            DismissDialogAction(this).invoke()
            ActivityTaskLauncher(this, activity).invoke()
        },
    )

    fun failAllListeners() {
        // A snapshot is taken and the list is cleared before any callback runs. A listener that
        // registers again from onFailure is therefore not failed by this same pass, and the loop
        // is not disturbed.
        val listeners = listeners.toList()
        this.listeners.clear()
        val exception = RewardsConnectRegistrationFailureException(IllegalStateException("Playtime SDK de-initialized"))
        listeners.forEach { l ->
            try {
                // A listener that throws is ignored so the remaining listeners are still notified.
                l.onFailure(exception)
            } catch (e: Exception) {
            }
        }
        // The reset runs only after every listener has been told of the failure.
        resetOnUiThread()
    }

    fun resetOnUiThread() {
        // The flag is cleared at once, before the UI task runs, so a register call made right
        // after can start a new flow.
        registrationInProgress = false
        IoExecutors.executorScope.value.ui {
            // bottomSheetDialog is checked when the UI task runs, not at call time, and the
            // notification is dismissed only if no sheet is set then.
            if (bottomSheetDialog == null) {
                registrationNotificationManager.dismiss()
            }
        }
    }
}
