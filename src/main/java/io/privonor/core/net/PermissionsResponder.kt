/*
 * Reports the current permission state to the listener. It combines the stored boolean under key
 * "i", read with false as the default, with whether the activity has usage-stats permission.
 */
package io.privonor.core.net

import android.app.Activity
import io.privonor.sdk.internal.PrivonorUtils
import io.privonor.sdk.internal.InternalStudio
import io.privonor.sdk.studio.PlaytimePermissions
import io.privonor.sdk.studio.PlaytimePermissionsListener
import io.privonor.sdk.studio.PlaytimePermissionsResponse

internal class PermissionsResponder(val listener: PlaytimePermissionsListener, studio: InternalStudio, val activity: Activity) : () -> Unit {
	override fun invoke() {
		listener.onReceived(PlaytimePermissionsResponse(PlaytimePermissions(ServiceLocator.sdkPreferences.value.storage.get("i", false),
			PrivonorUtils.hasUsageStatsPermission(activity))))
	}
}
