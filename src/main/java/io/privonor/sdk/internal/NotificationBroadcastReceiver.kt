package io.privonor.sdk.internal

import io.privonor.core.net.EngageNotifications
import io.privonor.core.net.EventSource
import io.privonor.core.net.PlaytimeEvent2
import io.privonor.core.net.ServiceLocator
import io.privonor.core.net.eventManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Taps on the SDK's engagement notifications: "open_app" starts the partner app ("app_id") and
 * sends the user event the intent names ("privonor_user_event").
 */
class NotificationBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val appId = intent.getStringExtra("app_id") ?: return
        if (intent.getStringExtra("privonor_action") == "open_app") {
            context.packageManager.getLaunchIntentForPackage(appId)?.let {
                context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            EngageNotifications.cancelNotification(context, appId)
        }
        intent.getStringExtra("privonor_user_event")?.let { name ->
            ServiceLocator.eventManager.dispatch(context, PlaytimeEvent2(name, EventSource.USER, mapOf("AppID" to appId)))
        }
    }
}
