/*
 * Turns a media link that may be relative into an absolute URL string. Input that parses as a
 * java.net.URL with a non-null host is returned unchanged. Any other input is resolved against the
 * backend base URL from the app resources, then tagged with query parameters describing the SDK,
 * app, device, locale and several stored preference values. Everything is read from ServiceLocator
 * on each call, so its context and sdkPreferences must be available before normalize runs.
 */
package io.privonor.sdk.studio.helper

import android.net.Uri
import android.os.Build
import io.privonor.core.net.SdkPreferences
import io.privonor.core.net.ServiceLocator
import io.privonor.sdk.Playtime
import io.privonor.sdk.internal.PrivonorUtils
import io.privonor.sdk.internal.getLocale
import io.privonor.sdk.internal.getNetworkCountry
import com.albelor.gamer.R
import java.net.MalformedURLException
import java.net.URI
import java.net.URL

/**
 * Holds no state, so concurrent calls share nothing but what ServiceLocator returns.
 */
object MediaUrlBuilder {

    /**
     * Normalizes the URL by ensuring it has a valid scheme and host.
     * If the URL does not have a host, it will be treated as a relative URL, resolved against the base URL
     * and extended with the SDK and device query parameters.
     *
     * @param url The URL to normalize.
     * @return A normalized URL string, the original URL if it is already valid, or null if it cannot be built.
     */
    fun normalize(url: String?): String? = url?.let {
        // URL(it) throws MalformedURLException for input without a known protocol, such as
        // "media/a.png", and that case drops through to the relative branch below.
        try {
            val currentUrl = URL(it)
            // return@let leaves only the let lambda, so the original string becomes the result and
            // the relative branch is skipped.
            if (currentUrl.host != null) return@let it
        } catch (e: MalformedURLException) {
        }

        // URL is relative
        try {
            URI(ServiceLocator.getContext().getString(R.string.privonor_backend_url)).resolve(it).let { absoluteUrl ->
                val preferences: SdkPreferences = ServiceLocator.sdkPreferences.value
                // appendQueryParameter adds after any query already on the resolved URL, keeping
                // it, and encodes each key and value. As a worked case, a locale of "en_US" gives
                // Privonor-AppLocale "en" and Privonor-Locale "en_US", and a 1080 by 1920 screen
                // gives display_resolution "1080X1920".
                Uri.parse("$absoluteUrl").buildUpon()
                    .appendQueryParameter("Privonor-AppID", ServiceLocator.getContext().packageName)
                    .appendQueryParameter("Privonor-SDKVersion", Playtime.getVersion().toString())
                    .appendQueryParameter("Privonor-SDKSemVersion", Playtime.getVersionName())
                    .appendQueryParameter("Privonor-DeviceModelIdentifier", Build.MODEL)
                    .appendQueryParameter("Privonor-DeviceModel", Build.MODEL)
                    .appendQueryParameter("Privonor-ExternalUserID", preferences.get("g", String::class.java, null) as String?)
                    .appendQueryParameter("Privonor-OSVersion", Build.VERSION.RELEASE)
                    .appendQueryParameter("Privonor-OS", "Android")
                    .appendQueryParameter(
                        "Privonor-AppLocale",
                        PrivonorUtils.getLocale(ServiceLocator.getContext()).toString().split("_").firstOrNull() ?: ""
                    )
                    .appendQueryParameter(
                        "Privonor-Locale",
                        PrivonorUtils.getLocale(ServiceLocator.getContext()).toString()
                    )
                    .appendQueryParameter("Privonor-DeviceName", Build.DEVICE)
                    .appendQueryParameter("Privonor-Deviceid", preferences.get("c", String::class.java, null) as String?)
                    .appendQueryParameter(
                        "Privonor-AppVersion",
                        PrivonorUtils.getAppVersion(ServiceLocator.getContext()).toString()
                    )
                    .appendQueryParameter(
                        "Privonor-BrowserUserAgent",
                        preferences.get("AJDOE_BROWSER_USER_AGENT", String::class.java, null) as String?
                    )
                    .appendQueryParameter(
                        "Privonor-NetworkCountry", PrivonorUtils.getNetworkCountry(ServiceLocator.getContext())
                    )
                    .appendQueryParameter("ua_network", preferences.get("ah", String::class.java, null) as String?)
                    .appendQueryParameter("ua_channel", preferences.get("ai", String::class.java, null) as String?)
                    .appendQueryParameter(
                        "ua_subpublisher_cleartext", preferences.get("auspc", String::class.java, null) as String?
                    )
                    .appendQueryParameter(
                        "ua_subpublisher_encrypted", preferences.get("auspe", String::class.java, null) as String?
                    )
                    .appendQueryParameter("placement", preferences.get("aop", String::class.java, null) as String?)
                    .appendQueryParameter(
                        "display_resolution",
                        PrivonorUtils.getScreenSize(ServiceLocator.getContext()).let { point -> "${point.x}X${point.y}" }
                    )
                    .appendQueryParameter("Privonor-IntegrationType", "studio")
                    .build()
            }.toString()
        } catch (e: Exception) {
            // Any exception on the relative path, whether from parsing, resolving or reading
            // context and preferences, yields null instead of propagating; a null url also gives
            // null through the ?.let.
            null
        }
    }
}
