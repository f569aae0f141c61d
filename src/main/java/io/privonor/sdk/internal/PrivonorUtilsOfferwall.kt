package io.privonor.sdk.internal

import android.content.Context
import android.content.pm.PackageManager

/*
 * PrivonorUtils' members that the offer wall, its bridge and the notifications call.
 */

/** The application context of the context, or null without one. */
fun PrivonorUtils.applicationContext(context: Context?): Context? = context?.applicationContext ?: context

fun PrivonorUtils.getApplicationContext(context: Context?): Context? = applicationContext(context)

fun PrivonorUtils.getContext(context: Context?): Context? = applicationContext(context)

/** The version of the WebView the offer wall runs in ("unknown" without one). */
fun PrivonorUtils.getChromeVersion(context: Context): String = try {
    val webView = android.webkit.WebView.getCurrentWebViewPackage()
        ?: context.packageManager.getPackageInfo("com.google.android.webview", 0)
    webView.versionName ?: "unknown"
} catch (e: PackageManager.NameNotFoundException) {
    "unknown"
} catch (e: RuntimeException) {
    "unknown"
}

/** Whether the user lets the SDK read the app usage (the usage access setting). */
fun PrivonorUtils.isUsageTrackingAllowed(context: Context): Boolean = hasUsageStatsPermission(context)

/** The locale the app's texts are shown in. */
fun PrivonorUtils.getLocale(context: Context): java.util.Locale = context.resources.configuration.locales[0]
