package io.privonor.utils

import android.os.Build

/** The device's facts for the SDK's metrics. */
class DeviceInfoProvider {
    fun getOSVersion(): String = Build.VERSION.RELEASE
}
