/*
 * Maintains one ongoing notification per partner app, keyed by the package name as tag and an id
 * derived from its hash. It shows the notification for installed apps with no recorded playtime
 * and cancels it otherwise. The whole pass runs at most once per process, guarded by an atomic
 * flag, and when the feature setting is off it cancels every notification instead. Tapping a
 * notification sends a broadcast to NotificationBroadcastReceiver carrying the package name, and
 * each shown notification also dispatches an app_engage_created event.
 */
package io.privonor.core.net

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import io.privonor.sdk.R
import io.privonor.sdk.internal.NotificationBroadcastReceiver
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

object EngageNotifications {

    /**
     * Set by the first call with a non-null context and never reset here, so later calls return at
     * once even if that first pass cancelled everything. getAndSet is atomic, so two concurrent
     * first calls cannot both run the pass.
     */
    @JvmField
    val shownFlag = AtomicBoolean()

    @JvmField
    val logTag = LogTags.notificationTag

    @JvmStatic
    fun showEngageNotifications(context: Context?) {

        // return if there is no context or the notifications are already shown once
        if (context == null || shownFlag.getAndSet(true)) {
            return
        }

        val partnerApps: Collection<PartnerApp> =
            PartnerAppRepository.getInstance(context).getAllPartnerApps().values
        val notificationFeatureActivated: Boolean =
            ServiceLocator.sdkPreferences.value.store.get("config_EnableEngageNotification", false)
        if (!notificationFeatureActivated) {
            for (partnerApp in partnerApps) {
                // cancels already created notifications
                cancelNotification(context, partnerApp.packageName)
            }
            return
        }

        // Hidden apps are cancelled, with a warning if their name is null. Installed apps with no
        // recorded playtime get a notification. Everything else is cancelled, including apps not
        // installed. For example, an installed app with one unsent interval from 1000 to 4000 sums
        // to 3000, so its notification is cancelled.
        for (partnerApp in partnerApps) {
            if (partnerApp.isHideEngagementNotif) {
                if (partnerApp.appName == null) {
                    LoggerHolder.logger.value.warn("Partner App name is null. This is used in user notification.")
                        .withTag(logTag)
                        .withError(Exception("Partner App name is null")).log()
                }
                cancelNotification(context, partnerApp.packageName)
                continue
            }
            if (partnerApp.isInstalled) {
                var isTimeLimitExceeded = false
                if (timeLimitExceeded(context, partnerApp.packageName)) isTimeLimitExceeded = true

                if (!isTimeLimitExceeded) {
                    showNotification(context, partnerApp.packageName, partnerApp.appName)
                    continue
                }
            }
            cancelNotification(context, partnerApp.packageName)
        }
    }

    // True once any playtime has been recorded for the partner app
    private fun timeLimitExceeded(context: Context, packageName: String): Boolean {
        var playtime = 0L
        for (interval in PartnerAppRepository.getInstance(context).getUnsentActivityLogs(packageName)) {
            playtime += interval.stop - interval.start
        }
        return playtime > 0L
    }

    @JvmStatic
    private fun showNotification(
        context: Context,
        partnerAppPackageName: String,
        partnerAppName: String?
    ) {
        try {
            val prefs = ServiceLocator.sdkPreferences.value

            // Falls back to "rewards" when no currency is configured; the title and text are
            // formatted from string resources, and a null app name is passed straight into the
            // text.
            val currency = prefs.get("config_Currency", String::class.java, "rewards")
            val title =
                context.resources
                    .getString(R.string.privonor_sdk_engagement_notification_title, currency)
            val message =
                context.resources
                    .getString(
                        R.string.privonor_sdk_engagement_notification_text,
                        partnerAppName
                    )

            val icon = IconLoader.loadIcon(context, partnerAppPackageName)

            ChannelRegistry.createChannelIfNeeded(context)
            // The channel is created first because the builder targets the "playtime_default"
            // channel, which must exist on platforms that use notification channels.
            val builder = NotificationCompat.Builder(context, "playtime_default")
            builder.setContentTitle(title)
            builder.setContentText(message)
            builder.setTicker(message)
            builder.setSmallIcon(R.drawable.privonor_sdk_ic_games)

            val rbd = RoundedBitmapDrawableFactory.create(context.resources, icon)
            rbd.setCircular(true)
            val roundedIcon = IconLoader.drawableToBitmap(rbd)
            builder.setLargeIcon(roundedIcon)

            builder.priority = NotificationCompat.PRIORITY_MAX
            builder.setOngoing(true)
            builder.setAutoCancel(true)
            val intent = Intent(context, NotificationBroadcastReceiver::class.java)
            intent.putExtra(
                "privonor_action",
                "open_app"
            )
            intent.putExtra("app_id", partnerAppPackageName)
            intent.putExtra(
                "privonor_user_event",
                "app_engage_clicked"
            )

            // The request code is derived from the partner app
            val requestId = partnerAppPackageName.hashCode()

            // FLAG_UPDATE_CURRENT with the same request code replaces the extras of an earlier
            // intent for this app instead of creating a second one.
            val pendingIntent =
                PendingIntent.getBroadcast(context, requestId, intent, pendingIntentFlags())
            builder.setContentIntent(pendingIntent)

            // The notify id is requestId + 4367 under the package-name tag. cancelNotification
            // recomputes the same pair, so the two must change together or cancellation misses the
            // notification.
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

            notificationManager?.notify(partnerAppPackageName, requestId + 4367, builder.build())

            val engagementCreatedEvent = PlaytimeEvent2(
                "app_engage_created",
                EventSource.SYSTEM,
                HashMap<String, String>(),
                hashMapOf("AppID" to partnerAppPackageName),
                null
            )
            ServiceLocator.eventDispatcher.value.dispatch(context, engagementCreatedEvent, null)
        } catch (e: Exception) {
            // Any failure while building or posting is logged and swallowed, so one app's error
            // does not stop the loop over the remaining apps.
            LogHelper.logWithTags(LoggerHolder.logger.value.warn("Unexpected error"), arrayOf(logTag), e)
        }
    }

    @JvmStatic
    fun cancelNotification(context: Context, packageName: String?) {
        try {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            notificationManager?.cancel(packageName, packageName!!.hashCode() + 4367)
        } catch (e: Exception) {
            LogHelper.logWithTags(LoggerHolder.logger.value.warn("Unexpected error"), arrayOf(logTag), e)
        }
    }

    @JvmStatic
    fun pendingIntentFlags(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 (API 31) and above requires an explicit mutability flag.
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }
}
