package io.privonor.sdk.internal

import io.privonor.core.net.getEventTracker
import io.privonor.core.net.eventManager
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import io.privonor.R
import io.privonor.core.net.ErrorReport
import io.privonor.core.net.LogTags
import io.privonor.core.net.LoggerHolder
import io.privonor.core.net.PrivonorWebViewClient
import io.privonor.core.net.SdkPreferences
import io.privonor.core.net.ServiceLocator
import io.privonor.core.net.WebBridge
import io.privonor.core.net.catalogState
import io.privonor.logger.LogTag
import io.privonor.sdk.Playtime
import io.privonor.sdk.PlaytimeParams
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.net.URLEncoder

/**
 * The offer wall: a WebView over the web bundle in files/privonor/ow (or the hosted one), served
 * through [PrivonorWebViewClient], with [WebBridge] as the page's "PrivonorJSI". The extras name the
 * page: "bundle_path" and "bundle_query_map" (a deep link), "webview_url" (a page off the bundle).
 */
class PrivonorActivity : FragmentActivity() {
    @JvmField
    val sharedPreferences: SdkPreferences = ServiceLocator.sdkPreferences.value

    @JvmField
    var params: PlaytimeParams = PlaytimeParams.EMPTY

    @JvmField
    var webView: WebView? = null

    /** Whether requests off the bundle go to [interceptedResponse] rather than to the network. */
    @JvmField
    var interceptRequests: Boolean = false

    @JvmField
    var catalogClosed: Boolean = false

    lateinit var contentContainer: FrameLayout
        private set

    private lateinit var progress: ProgressBar

    val rootView: View get() = contentContainer

    internal val eventManager get() = ServiceLocator.eventManager

    internal val eventTracker get() = ServiceLocator.getEventTracker()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        params = ServiceLocator.catalogState().options?.params ?: PlaytimeParams.EMPTY
        contentContainer = FrameLayout(this)
        webView = WebView(this)
        contentContainer.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        progress = ProgressBar(this)
        contentContainer.addView(progress, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        setContentView(contentContainer)
        setupWebView()
    }

    /** Sets the (new) WebView up and loads the page the intent names. */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun setupWebView() {
        val view = webView ?: return
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.webViewClient = PrivonorWebViewClient(this, applicationContext)
        view.addJavascriptInterface(WebBridge(this, applicationContext), "PrivonorJSI")
        view.loadUrl(pageUrl())
    }

    /** The page to show: the off-bundle URL, else the deep link or the catalog's entry page on the bundle. */
    fun pageUrl(): String {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val query = LinkedHashMap(intent.getSerializableExtra("bundle_query_map") as? Map<String, String?> ?: emptyMap())
        val path = intent.getStringExtra("bundle_path") ?: run {
            query["ua_network"] = params.uaNetwork
            query["ua_channel"] = params.uaChannel
            query["ua_subpublisher_encrypted"] = params.uaSubPublisherEncrypted
            query["ua_subpublisher_cleartext"] = params.uaSubPublisherCleartext
            query["placement"] = params.placement
            query["promotion_tag"] = params.promotionTag
            query["suppress-campaign-cutoff"] = intent.getBooleanExtra("suppress-campaign-cutoff", false).toString()
            "index.html"
        }
        val base = intent.getStringExtra("webview_url") ?: bundleBase()
        val encoded = query.filterValues { it != null }.entries
            .joinToString("&") { (k, v) -> URLEncoder.encode(k, "UTF-8") + "=" + URLEncoder.encode(v, "UTF-8") }
        return base + path + if (encoded.isEmpty()) "" else "?$encoded"
    }

    /** The local bundle when its entry page is there, else the hosted one on the backend. */
    private fun bundleBase(): String =
        if (!File(filesDir, "privonor/ow/index.html").exists() && sharedPreferences.getValue("config_UseHostedBundle", Boolean::class.javaObjectType, false)) {
            getString(R.string.privonor_backend_url) + "ow/"
        } else {
            BUNDLE_URL
        }

    fun finishLoading() {
        progress.visibility = View.GONE
    }

    fun runJavascript(script: String) {
        webView?.evaluateJavascript(script, null)
    }

    fun evaluateScript(script: String) = runJavascript(script)

    fun reload() {
        progress.visibility = View.VISIBLE
        webView?.reload()
    }

    fun errorPageHtml(): String =
        "<html><body style=\"font-family:sans-serif;text-align:center;padding-top:40%\">" +
            "<p>No connection to the offers.</p>" +
            "<button onclick=\"PrivonorJSI.refreshPage()\">Try again</button></body></html>"

    fun reportS2SClickError(clickUuid: String?, viewUuid: String?, clickUrl: String?, e: Exception) {
        val report = ErrorReport("s2s_tracking")
        report.setMessage("Error executing S2S click from offerwall")
        report.addExtra("clickUUID", clickUuid)
        report.addExtra("viewUUID", viewUuid)
        report.addExtra("s2sClickUrl", clickUrl)
        report.setThrowable(e)
        report.report()
    }

    override fun onDestroy() {
        if (!catalogClosed) {
            catalogClosed = true
            Playtime.getCatalogListener()?.onCatalogClosed("offerwall")
        }
        webView?.destroy()
        super.onDestroy()
    }

    companion object {
        @JvmField
        val logTag: LogTag = LogTags.privonorActivityTag

        /** Where the WebView finds the local bundle; [PrivonorWebViewClient] serves it from files/privonor/ow. */
        const val BUNDLE_URL = "https://bundle.privonor/"

        const val JS_INTERFACE = "PrivonorJSI"

        @JvmField
        val responseHeaders: Map<String, String> = mapOf("Access-Control-Allow-Origin" to "*", "Cache-Control" to "no-cache")

        @JvmStatic
        val emptyStream: InputStream get() = ByteArrayInputStream(ByteArray(0))

        @JvmStatic
        fun isBundleUrl(url: String?): Boolean = url != null && url.startsWith(BUNDLE_URL)

        @JvmStatic
        fun createResponse(mimeType: String?, code: Int, reason: String, headers: Map<String, String>, data: InputStream) =
            WebResourceResponse(mimeType, "UTF-8", code, reason, headers, data)

        /** What an off-bundle request gets while [interceptRequests] is set: the network's answer (null). */
        @JvmStatic
        fun interceptedResponse(@Suppress("UNUSED_PARAMETER") url: String): WebResourceResponse? = null
    }
}
