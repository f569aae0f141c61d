/*
 * An immutable value of device and app details, with value equality from the data class.
 */
package io.privonor.core.net

import android.graphics.Point

data class BackendSetupInfo(
    val screenSize: Point,
    val appVersion: Long,
    val appId: String,
    val deviceType: String,
    val targetSDKVersion: Int
)
