package io.privonor.core.net

import com.google.android.material.bottomsheet.BottomSheetDialog
import io.privonor.localization.Localization
import io.privonor.monitoring.SDKMonitor
import io.privonor.sdk.connect.RewardsConnectRegistrationFailureException
import io.privonor.sdk.connect.RewardsConnectRegistrationListener
import io.privonor.storage.Storage

internal class RewardsConnectRegistrar(
    private val registerService: PasskeyManager,
    private val localization: Localization,
    private val authenticationStateHolder: AuthenticationStateHolder,
    private val storage: Storage,
    private val configStateHolder: ConfigStateHolder,
    private val eventManager: PlaytimeEventDispatcher,
    private val authenticationFinishedHolder: InstallAttributionFlag,
    private val registrationNotificationManager: LoginNotificationPresenter,
    sdkMonitor: SDKMonitor
) : ResponseMarker {

    internal var registrationInProgress = false

    @Volatile
    var bottomSheetDialog: BottomSheetDialog? = null

    private val listeners: MutableList<RewardsConnectRegistrationListener> = mutableListOf()

    fun failAllListeners() {
        // The listener list is copied and cleared first, so each listener is failed at most once
        // and listeners registered during callbacks are kept.
        val listeners = listeners.toList()
        this.listeners.clear()
        val exception = RewardsConnectRegistrationFailureException(IllegalStateException("Playtime SDK de-initialized"))
        listeners.forEach { l ->
            try {
                // An exception from one listener is swallowed so the remaining listeners are still
                // notified.
                l.onFailure(exception)
            } catch (e: Exception) {
            }
        }
        resetOnUiThread()
    }

    fun resetOnUiThread() {
        // The flag is cleared at once on the calling thread, while the dismissal waits for the UI
        // thread.
        registrationInProgress = false
        IoExecutors.ui(Runnable {
            // bottomSheetDialog is checked on the UI thread when the task runs; the notification
            // is left alone while a bottom sheet is set.
            if (bottomSheetDialog == null) {
                registrationNotificationManager.dismiss()
            }
        })
    }
}
