package io.privonor.core.net

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import io.privonor.sdk.R

/** The SDK's notification channel, "playtime_default". */
object ChannelRegistry {
    const val CHANNEL_ID = "playtime_default"

    @JvmStatic
    fun createChannelIfNeeded(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                context.getString(R.string.privonor_sdk_notification_channel), NotificationManager.IMPORTANCE_HIGH))
        }
    }
}
