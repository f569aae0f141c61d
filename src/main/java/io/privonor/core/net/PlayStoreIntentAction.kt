/*
 * Opens a URL directly in the Play Store app from the given activity and falls back to
 * openFallbackUrl when that app cannot handle it. The callback receives true on a direct launch,
 * otherwise whatever the fallback returns.
 */
package io.privonor.core.net

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import androidx.core.net.toUri

internal class PlayStoreIntentAction(
    private val owner: InlineInstallHandler,
    private val url: String,
    private val callback: (Any?) -> Unit,
    private val fallbackUrl: String
) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {

        val directPackageIntent = Intent(Intent.ACTION_VIEW).apply {
            `package` = "com.android.vending"
            putExtra("overlay", true)
            putExtra("callerId", owner.context.packageName)
            data = url.toUri()
        }
        try {
            // resolveActivity returns null when no installed activity matches the
            // package-restricted intent.
            val component: ComponentName? =
                directPackageIntent.resolveActivity(owner.context.packageManager)
            if (component != null) {
                activity.startActivityForResult(directPackageIntent, 0)
                callback(true)
            } else {
                callback(InstallIntentFactory.openFallbackUrl(owner.context, fallbackUrl))
            }
        } catch (exc: ActivityNotFoundException) {
            // Covers a launch that fails even though resolving succeeded.
            callback(InstallIntentFactory.openFallbackUrl(owner.context, fallbackUrl))
        }
    }
}
