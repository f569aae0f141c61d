package io.privonor.sdk.internal

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

/**
 * The SDK's service, bound and started at init and stopped at de-init: while it runs, the app's
 * process counts as busy with the SDK's work (usage tracking) rather than as an idle background app.
 */
class DeviceStatusService : Service() {
    private val binder = Binder()

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY
}
