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

/** The data of a log line from alternating keys and values. */
fun PrivonorUtils.toLogMap(vararg keysAndValues: Any?): Map<String, Any?> = toData(*keysAndValues)

fun PrivonorUtils.isEmptyString(value: String?): Boolean = value.isNullOrEmpty()

fun PrivonorUtils.hasUsagePermission(context: Context): Boolean = hasUsageStatsPermission(context)

/** Opens the installed app by its launch intent; throws when it has none. */
fun PrivonorUtils.launchApp(context: Context, packageName: String) {
    val intent = context.packageManager.getLaunchIntentForPackage(packageName)
        ?: throw PackageManager.NameNotFoundException(packageName)
    context.startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
}

private fun telephony(context: Context?) =
    context?.getSystemService(Context.TELEPHONY_SERVICE) as? android.telephony.TelephonyManager

private fun String?.orUnknown(): String = if (isNullOrEmpty()) "unknown" else this

fun PrivonorUtils.getSimCountry(context: Context?): String = telephony(context)?.simCountryIso.orUnknown()

fun PrivonorUtils.getNetworkCountry(context: Context?): String = telephony(context)?.networkCountryIso.orUnknown()

fun PrivonorUtils.getSimOperator(context: Context?): String = telephony(context)?.simOperatorName.orUnknown()

fun PrivonorUtils.getNetworkOperator(context: Context?): String = telephony(context)?.networkOperatorName.orUnknown()

fun PrivonorUtils.getPhoneType(context: Context?): String = when (telephony(context)?.phoneType) {
    android.telephony.TelephonyManager.PHONE_TYPE_GSM -> "GSM"
    android.telephony.TelephonyManager.PHONE_TYPE_CDMA -> "CDMA"
    android.telephony.TelephonyManager.PHONE_TYPE_SIP -> "SIP"
    android.telephony.TelephonyManager.PHONE_TYPE_NONE -> "NONE"
    else -> "unknown"
}

/** 1 in flight mode, else 0. */
fun PrivonorUtils.getFlightMode(context: Context): Int =
    android.provider.Settings.Global.getInt(context.contentResolver, android.provider.Settings.Global.AIRPLANE_MODE_ON, 0)

fun PrivonorUtils.getDisplaySize(context: Context): android.graphics.Point = getScreenSize(context)

/** "wifi", "cellular", "ethernet", "other", or "none" without a network. */
fun PrivonorUtils.getConnectionType(context: Context): String {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager ?: return "none"
    val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "none"
    return when {
        caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
        caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
        caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
        else -> "other"
    }
}

/** Stores the partner apps the offer wall's page lists (their package, name, click and view). */
fun PrivonorUtils.savePartnerApps(context: Context, partnerApps: org.json.JSONArray) {
    val repository = io.privonor.core.net.PartnerAppRepository.getInstance(context)
    val apps = (0 until partnerApps.length()).mapNotNull { partnerApps.optJSONObject(it) }.map { json ->
        (repository.getPartnerApp(json.optString("PackageName")) ?: io.privonor.core.net.PartnerApp()).apply {
            packageName = json.optString("PackageName")
            appName = json.optString("Name", appName.orEmpty())
            campaignUuid = json.optString("CampaignUUID", campaignUuid.orEmpty())
            clickUuid = json.optString("ClickUUID", clickUuid.orEmpty())
            viewUuid = json.optString("ViewUUID", viewUuid.orEmpty())
            clickUrl = json.optString("ClickURL", clickUrl.orEmpty())
            campaignType = json.optString("CampaignType", campaignType.orEmpty())
        }
    }.filter { it.packageName.isNotEmpty() }
    repository.scheduleCollectionWrite(apps)
}

/** Stores the reward levels of the apps just installed. */
fun PrivonorUtils.saveRewardConfigs(context: Context, levels: List<io.privonor.core.net.RewardLevel>) {
    io.privonor.core.net.PartnerAppRepository.getInstance(context).scheduleArrayListWrite(ArrayList<io.privonor.core.net.RewardLevel?>(levels))
}
