/*
 * When invoked, asks the studio's permission manager for usage permission. Results go to a
 * PermissionsResponder and errors to a StudioErrorHandler, and both wrap the given listener.
 */
package io.privonor.core.net

import android.app.Activity
import io.privonor.sdk.internal.DefaultInternalStudio
import io.privonor.sdk.studio.PlaytimePermissionsListener
import io.privonor.sdk.studio.PlaytimeStudio

internal class PermissionsRequestCallback(
    private val activity: Activity,
    private val listener: PlaytimePermissionsListener
) : () -> Unit {

    override fun invoke() {
        // The global provider must be a DefaultInternalStudio, or the cast throws
        // ClassCastException. ensureInitialized runs before permissionManager is read.
        val studioDependencies = PlaytimeStudio.playtimeStudioProvider as DefaultInternalStudio
        studioDependencies.ensureInitialized()
        val permissionsManager = studioDependencies.permissionManager

        permissionsManager.requestUsagePermission(
            activity,
            PermissionsResponder(listener, studioDependencies, activity),
            StudioErrorHandler(listener)
        )
    }
}
