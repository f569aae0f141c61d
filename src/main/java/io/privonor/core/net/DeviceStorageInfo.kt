/*
 * Gathers device facts for the SDK: free and total bytes on external and internal storage, plus a
 * DeviceInfo snapshot. The snapshot covers battery, screen, emulator and debug flags, installer,
 * package and the Android ID. Every method reads the system afresh and keeps no state.
 */
package io.privonor.core.net

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs
import android.provider.Settings

import io.privonor.sdk.internal.PrivonorUtils
import io.privonor.sdk.internal.SdkUtils

internal object DeviceStorageInfo {

    fun getExternalFreeStorage(): Long? {
        // Any state other than MEDIA_MOUNTED yields null, including read-only media.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            return null
        }
        val path = Environment.getExternalStorageDirectory()
        val stats = StatFs(path.path)
        val blockSize = stats.blockSizeLong
        // Free bytes are available blocks times block size. For example, 1,000 blocks of 4,096
        // bytes give 4,096,000.
        return stats.availableBlocksLong * blockSize
    }

    fun getExternalTotalStorage(): Long? {
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            return null
        }
        val path = Environment.getExternalStorageDirectory()
        val stats = StatFs(path.path)
        val blockSize = stats.blockSizeLong
        return stats.blockCountLong * blockSize
    }

    /**
     * The internal data directory is always present, so the internal methods return a number
     * despite the nullable type.
     */
    fun getInternalTotalStorage(): Long? {
        val path = Environment.getDataDirectory()
        val stats = StatFs(path.path)
        val blockSize = stats.blockSizeLong
        return stats.blockCountLong * blockSize
    }

    fun getInternalFreeStorage(): Long? {
        val path = Environment.getDataDirectory()
        val stats = StatFs(path.path)
        val blockSize = stats.blockSizeLong
        return stats.availableBlocksLong * blockSize
    }

    fun getDeviceInfo(context: Context): DeviceInfo {
        // Registering a null receiver for the sticky battery broadcast returns its last Intent
        // without subscribing.
        val batteryIntent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val isCharging = batteryIntent?.let { intent ->
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            // Charging counts as true for both the charging and the full status.
            status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
        } ?: false
        // Without a battery intent both level and scale fall back to -1
        val level = batteryIntent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = batteryIntent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // The percentage is computed in Double. For example, level 45 of scale 100 gives 4500 /
        // 100.0 = 45.0.
        val batteryLevel = level * 100 / scale.toDouble()

        val deviceType = PrivonorUtils.getDeviceType(context)
        val appPackageName = context.packageName
        // If the package lookup throws, packageInfo becomes null instead of failing the whole
        // call.
        val packageInfo = try {
            context.packageManager.getPackageInfo(context.packageName, 0);
        } catch (ex: Exception) {
            null
        }
        val appName = context.packageManager.getApplicationLabel(context.applicationInfo)
        val simulator = SdkUtils.isEmulator()
        val sdkPreferences: SdkPreferences = ServiceLocator.sdkPreferences.value
        val androidId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID)
        val screenSize = PrivonorUtils.getScreenSize(context)


        // DeviceInfo keeps the app's identity (the package as its identifier) beside the screen and the device id.
        return DeviceInfo(sdkPreferences, context.resources.displayMetrics.density.toDouble(), screenSize, simulator, androidId,
            context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0,
            context.packageManager.getInstallerPackageName(appPackageName), appPackageName, appName, packageInfo)
    }
}
