package io.privonor.core.net

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/** The intents that take the user to a partner app: its store page, the app itself, or a page in the browser. */
object InstallIntentFactory {
    private const val STORE_PACKAGE = "com.android.vending"

    /** The store page of the package, in the store app. */
    @JvmStatic
    fun createStoreIntent(context: Context, packageName: String?): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")).apply {
            setPackage(STORE_PACKAGE)
            putExtra("callerId", context.packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    /** The store's install sheet over the activity, for the store's inline-install extra. */
    @JvmStatic
    fun createInline(context: Context, activity: Activity, intentExtra: String, packageName: String?): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/d?id=$packageName&referrer=${Uri.encode(intentExtra)}")).apply {
            setPackage(STORE_PACKAGE)
            putExtra("overlay", true)
            putExtra("callerId", activity.packageName ?: context.packageName)
        }

    /** Opens a URL (a deep link into an installed app, or a page) with whatever handles it. */
    @JvmStatic
    fun openApp(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun openInBrowser(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE))
    }

    /** Opens the fallback URL; false when nothing can. */
    @JvmStatic
    fun openFallbackUrl(context: Context, url: String): Boolean = try {
        openApp(context, url)
        true
    } catch (e: Exception) {
        false
    }
}
