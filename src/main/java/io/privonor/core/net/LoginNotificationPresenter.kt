/*
 * Shows and dismisses a login notification. The title and description are localized, and the icon
 * and highlight color come from stored config. Config is read again on each showLoginNotification
 * call, so a changed config value takes effect the next time the notification is shown. The built
 * param goes to the shared PrivonorNotification, which dismissAll clears.
 */
package io.privonor.core.net

import android.app.Activity
import android.graphics.Color
import io.privonor.R
import io.privonor.localization.Localization
import io.privonor.localization.LocalizationKey
import io.privonor.utils.widget.notification.PrivonorNotification
import io.privonor.utils.widget.notification.PrivonorNotificationParam

internal class LoginNotificationPresenter(
    private val localization: Localization,
    private val configStateHolder: ConfigStateHolder,
    private val notification: PrivonorNotification
) {

    fun showLoginNotification(
        activity: Activity,
        title: LocalizationKey,
        description: LocalizationKey
    ) {
        val showIcon = configStateHolder.storage.get(
            "config_LoginNotificationShowIcon", true
        )
        val iconURL = configStateHolder.storage.get("config_LoginNotificationIconURL")
        // This purple is kept when no highlight color is stored. It is also kept when
        // Color.parseColor rejects the stored string, in which case only a warning is logged.
        var primaryColor = Color.parseColor("#390754")
        val bundleHighlightColor = configStateHolder.storage.get("config_bundle_highlightColor")
        if (bundleHighlightColor != null) {
            try {
                primaryColor = Color.parseColor(bundleHighlightColor)
            } catch (e: Exception) {
                LoggerHolder.logger.value.warn("Error parsing color")
                    .withTag(LogTags.notificationManagerTag)
                    .withError(e).log()
            }
        }

        val param = PrivonorNotificationParam.Builder()
            .setTitle(localization.localizedStringFor(title))
            .setDescription(localization.localizedStringFor(description))
            .setPrimaryColor(primaryColor)
            .apply {
                // When showIcon is false, neither the bundled drawable nor the URL is set. When it
                // is true, both are set, and the URL is passed on as stored, even if absent.
                if (showIcon) {
                    setImageResource(R.drawable.rc_small)
                    setImageURL(iconURL)
                }
            }
            .build()
        notification.show(activity, param)
    }

    /** Takes the login banner down. */
    fun dismiss() = notification.dismissAll()
}
