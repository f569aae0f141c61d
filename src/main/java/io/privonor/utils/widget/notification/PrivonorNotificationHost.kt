/*
 * Vertical full-screen layout that stacks banners newest first and hands out rising elevations for
 * them. Both counters go up on each add, and when the last banner is removed the elevation counter
 * restarts at 1. On API 28 and later it lets the window draw into the cutout area and pushes its
 * content below the cutout's safe top inset.
 */
package io.privonor.utils.widget.notification

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

@SuppressLint("ViewConstructor")
internal class PrivonorNotificationHost(activity: Activity) : LinearLayout(activity) {
    private var notificationCount = 0
    private var zIndexCounter = 1

    fun addNotification(view: View) {
        // Index 0 puts the newest banner at the top of the column.
        addView(view, 0)
        zIndexCounter++
        notificationCount++
    }

    fun getZIndexCounter(): Float {
        return zIndexCounter.toFloat()
    }

    fun removeNotification(view: View) {
        removeView(view)
        notificationCount--
        if (notificationCount == 0) {
            zIndexCounter = 1
        }
    }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        val displayCutout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.window.decorView.rootView.rootWindowInsets.displayCutout
        } else null

        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        orientation = VERTICAL
        params.setMargins(
            0,
            displayCutout?.safeInsetTop ?: 0,
            0,
            0
        )
        layoutParams = params
        isClickable = false
    }
}
