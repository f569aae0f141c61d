/*
 * Decides whether an installed package belongs to the platform rather than being a user-installed
 * app. A package counts if its ApplicationInfo has FLAG_SYSTEM set. When shouldFilter is true, it
 * also counts if its name starts with one of the vendor, carrier or OS prefixes in
 * platformPrefixes. Any failure to look the package up yields false.
 */
package io.privonor.core.net

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

internal object PlatformPackages {
    /**
     * Each prefix ends with a dot, so com.mi. matches com.mi.x but not com.mint.
     */
    private val platformPrefixes = listOf(
        "android.",
        "androidx.",
        "com.android.",
        "com.asus.",
        "com.att.",
        "com.chrome.",
        "com.color.",
        "com.dsi.",
        "com.dsl.",
        "com.fingerprints.",
        "com.hicloud.",
        "com.huawei.",
        "com.knox.",
        "com.lenovo.",
        "com.lge.",
        "com.lguplus.",
        "com.mediatek.",
        "com.mi.",
        "com.monotype.",
        "com.motorola.",
        "com.oneplus.",
        "com.oppo.",
        "com.osp.",
        "com.qti.",
        "com.qualcomm.",
        "com.quicinc.",
        "com.realme.",
        "com.samsung.",
        "com.sec.",
        "com.skms.",
        "com.sonyericsson.",
        "com.sonymobile.",
        "com.swiftkey.",
        "com.tmobile.",
        "com.transsion.",
        "com.uplus.",
        "com.verizon.",
        "com.vivo.",
        "com.wapi.",
        "com.xiaomi.",
        "de.telekom.",
        "ohos.media.",
        "org.codeaurora.",
        "qualcomm.com.",
    )

    /**
     * Returns the same list instance; the List type offers callers no mutating methods.
     */
    fun getPlatformPrefixes(): List<String> = platformPrefixes

    fun isPlatformPackage(packageManager: PackageManager, packageName: String, shouldFilter: Boolean): Boolean {
        try {
            val appInfo = packageManager.getApplicationInfo(packageName, 0)
            // System apps return true whatever the value of shouldFilter.
            if (appInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                return true
            }

            // Example: a non-system com.samsung.x returns true with shouldFilter set and false
            // without it.
            if (shouldFilter) {
                val pkg = appInfo.packageName
                for (prefix in platformPrefixes) {
                    if (pkg.startsWith(prefix)) {
                        return true
                    }
                }
            }

            return false
        } catch (ex: Exception) {
            return false
        }
    }
}
