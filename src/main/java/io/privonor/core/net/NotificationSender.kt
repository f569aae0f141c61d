package io.privonor.core.net

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import io.privonor.sdk.R
import io.privonor.sdk.internal.PrivonorActivity

/**
 * A reward notification: "+<rewardAmount> <label>" over the text, one per partner app (appId);
 * a tap opens the offer wall.
 */
object NotificationSender {
    @JvmStatic
    fun send(context: Context, config: EventConfig) {
        try {
            ChannelRegistry.createChannelIfNeeded(context)
            val intent = Intent(context, PrivonorActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val notification = NotificationCompat.Builder(context, ChannelRegistry.CHANNEL_ID)
                .setSmallIcon(R.drawable.privonor_sdk_ic_games)
                .setContentTitle(title(config))
                .setContentText(config.text)
                .setStyle(NotificationCompat.BigTextStyle().bigText(config.text))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, config.appId.hashCode(), intent,
                    EngageNotifications.pendingIntentFlags()))
                .build()
            NotificationManagerCompat.from(context).notify(config.appId, config.type.ordinal, notification)
        } catch (e: SecurityException) {
            LoggerHolder.logger.value.warn("Notifications are not allowed").withTag(LogTags.notificationTag).withError(e).log()
        }
    }

    /** "+250 coins" for a reward, else the app's name. */
    @JvmStatic
    fun title(config: EventConfig): String? =
        if (config.rewardAmount != null && config.rewardAmount != "0") "+${config.rewardAmount} ${config.label.orEmpty()}".trim() else config.appName
}

/** The reward as an in-app banner over the activity on screen, for when notifications can't be shown. */
object NotificationShower {
    @JvmStatic
    fun show(context: Context, config: EventConfig) {
        val param = io.privonor.utils.widget.notification.PrivonorNotificationParam.Builder()
            .setTitle(NotificationSender.title(config) ?: config.label.orEmpty())
            .setDescription(config.text.orEmpty())
            .build()
        ServiceLocator.activityTracker.value.runWithActivity { activity -> ServiceLocator.notification.show(activity, param) }
    }
}
