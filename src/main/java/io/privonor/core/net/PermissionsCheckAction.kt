/*
 * Answers a permissions query by first making sure the SDK is initialized. It then combines a
 * stored preference flag with a live usage-stats permission check and passes the result to the
 * listener.
 */
package io.privonor.core.net

import android.content.Context
import io.privonor.sdk.internal.PrivonorUtils
import io.privonor.sdk.studio.PlaytimePermissions
import io.privonor.sdk.studio.PlaytimePermissionsListener
import io.privonor.sdk.studio.PlaytimePermissionsResponse
import io.privonor.sdk.studio.PlaytimeStudio

internal class PermissionsCheckAction(
    private val context: Context,
    private val listener: PlaytimePermissionsListener
) : () -> Unit {

    override fun invoke() {
        val sdk = PlaytimeStudio.playtimeStudioProvider
        sdk.ensureInitialized()
        // Defaults to false when the flag was never stored.
        val hasPartnerAppOpenPermission = ServiceLocator.sdkPreferences.value.storage.get("i", false)
        val hasUsageStatsPermission = PrivonorUtils.hasUsageStatsPermission(context)
        val permissions = PlaytimePermissions(hasPartnerAppOpenPermission, hasUsageStatsPermission)
        listener.onReceived(PlaytimePermissionsResponse(permissions))
    }
}
