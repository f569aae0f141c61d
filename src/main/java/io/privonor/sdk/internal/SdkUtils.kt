package io.privonor.sdk.internal

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import io.privonor.core.net.LogTags
import io.privonor.core.net.ServiceLocator
import io.privonor.logger.LogTag

/** What the usage tracking asks of the device and the SDK's settings. */
object SdkUtils {
    @JvmField
    val TAG: LogTag = LogTags.playtimeTag

    @JvmStatic
    fun hasUsagePermission(context: Context): Boolean = PrivonorUtils.hasUsageStatsPermission(context)

    /** Whether the backend stopped the usage collection for this user ("config_BlockUsageCollection"). */
    @JvmStatic
    fun isUsageCollectionBlocked(context: Context): Boolean =
        ServiceLocator.sdkPreferences.value.getValue("config_BlockUsageCollection", Boolean::class.javaObjectType, false)

    @JvmStatic
    fun safeContext(context: Context?): Context? = context?.applicationContext ?: context

    /** Whether a stored flag value is set: true, a non-zero number or "true". */
    @JvmStatic
    fun isFlagSet(value: Any?): Boolean = when (value) {
        is Boolean -> value
        is Number -> value.toLong() != 0L
        is String -> value.equals("true", ignoreCase = true) || value == "1"
        else -> false
    }

    @JvmStatic
    fun formatTimestamp(millis: Long): String = PrivonorUtils.formatTimestamp(millis)

    /** Whether the app may post notifications and the SDK's channel is not turned off. */
    @JvmStatic
    fun canShowNotifications(context: Context): Boolean {
        val compat = NotificationManagerCompat.from(context)
        if (!compat.areNotificationsEnabled()) return false
        val channel = (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .getNotificationChannel("playtime_default")
        return channel == null || channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    /** Whether the app runs on an emulator rather than a phone. */
    @JvmStatic
    fun isEmulator(): Boolean = android.os.Build.FINGERPRINT.startsWith("generic") || android.os.Build.HARDWARE in setOf("goldfish", "ranchu")

    @JvmStatic
    fun toLogData(key: String, value: Any?): Map<String, Any?> = mapOf(key to value?.toString())
}
