/*
 * Helps the host obtain usage-access permission. The companion runs a permission request on the IO
 * executor and logs its failures instead of throwing them. openUsageAccessSettings returns at once
 * if access is already granted. Otherwise it watches the usage-stats app-op for 30 seconds through
 * UsagePermissionListener, reports the start of the watch as an event, and opens the usage-access
 * settings screen, falling back through several intents.
 */
package io.privonor.core.net

import android.app.Activity
import android.app.AppOpsManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import io.privonor.sdk.internal.PrivonorUtils

class UsagePermissionHelper {

    companion object {

        val logTag = LogTags.playtimeTag

        @JvmStatic
        fun requestPermissionInBackground(context: Context) {
            IoExecutors.runIo {
                performPermissionAllowedRequest(context)
            }
        }

        @JvmStatic
        fun performPermissionAllowedRequest(context: Context) {
            // An exception is logged at debug level with its message and swallowed, so callers get
            // no failure signal.
            try {
                PrivonorUtils.acceptUsagePermission(context, null)
            } catch (e: Exception) {
                LoggerHolder.logger.value.debug("execPermissionAllowedRequest exception")
                    .withData("message", e.message)
                    .withTag(LogTags.playtimeTag)
                    .log()
            }
        }
    }

    /**
     * Opens the system settings screen where the user can grant or revoke usage access.
     * @param activity the [Activity] used to open the settings
     */
    fun openUsageAccessSettings(
        activity: Activity,
        usageCallback: UsagePermissionStatusListener? = null
    ) {
        val context = activity.applicationContext
        val wasGranted = PrivonorUtils.hasUsageStatsPermission(context)
        if (wasGranted) {
            return
        }
        // If the dispatcher cannot be obtained, tracker becomes null and the event dispatch below
        // is skipped.
        val tracker: PlaytimeEventDispatcher? = try {
            ServiceLocator.eventDispatcher.value
        } catch (e: Exception) {
            LoggerHolder.logger.value.debug("Unable to get EventManager")
                .withData("message", e.message).withTag(logTag).log()
            null
        }
        val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager

        // The pending intent wraps the calling activity's own intent, tagged with
        // source=usage_screen and the NEW_TASK | CLEAR_TOP flags.
        val intent = activity.intent
        intent.putExtra("source", "usage_screen")
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
        )

        // With request code 0 and FLAG_UPDATE_CURRENT, a repeat call refreshes the extras of a
        // matching earlier pending intent; FLAG_IMMUTABLE stops receivers from altering it.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val callback = UsagePermissionListener(
            this,
            pendingIntent,
            tracker,
            context,
            usageCallback,
            appOpsManager
        )

        // The watcher is registered for this package before settings opens, so a grant made there
        // can be observed.
        appOpsManager.startWatchingMode(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            context.packageName,
            callback
        )

        tracker?.dispatch(
            context,
            PlaytimeEvent(
                "usage_permission_callback_watch_started",
                EventSource.USER
            ),
            null
        )

        // Unregisters the watcher after 30000 ms on the main looper; a grant made after that
        // window is not observed by this callback.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                appOpsManager.stopWatchingMode(callback)
            },
            30000L
        )

        val insts = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val uri = Uri.fromParts("package", context.packageName, null)
            insts.data = uri
        }
        // Each failed launch falls through to the next option: the plain action, then SubSettings,
        // then SecuritySettingsActivity. A failure at the last step is not caught and reaches the
        // caller.
        runCatching {
            activity.startActivity(insts)
        }.onFailure { throwable ->
            // retry without the package uri, then fall back to the settings activities directly
            runCatching {
                activity.startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
                // This warning is logged only if the plain-action launch succeeds; if that launch
                // throws, the fallbacks run without it.
                LoggerHolder.logger.value.warn("Usage Permission Redirect Failed With PackageName")
                    .withTag(logTag)
                    .withError(throwable)
                    .log()
            }.onFailure {
                Intent().apply {
                    component = ComponentName(
                        "com.android.settings",
                        "com.android.settings.SubSettings"
                    )
                    runCatching {
                        activity.startActivity(this)
                    }.onFailure {
                        Intent().apply {
                            component = ComponentName(
                                "com.android.settings",
                                "com.android.settings.Settings\$SecuritySettingsActivity"
                            )
                            activity.startActivity(this)
                        }
                    }
                }
            }
        }
    }
}
