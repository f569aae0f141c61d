/*
 * WebViewClient for the activity that hosts the offerwall catalog. Two flags coordinate page
 * events. catalogShown makes the first real page finish log, store a preference and notify the
 * catalog listener only once. errorShown lets onPageFinished skip the finish that follows loading
 * the local error page. Main-frame timeouts and connect failures load the error page, and a lost
 * renderer causes the WebView to be rebuilt in place. Bundle URLs are served from files in app
 * storage, and link navigations are sent out as ACTION_VIEW intents.
 */
package io.privonor.core.net

import io.privonor.sdk.internal.getChromeVersion
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import io.privonor.sdk.Playtime
import io.privonor.sdk.internal.PrivonorActivity
import io.privonor.sdk.internal.PrivonorUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URLConnection

class PrivonorWebViewClient(
    private val activity: PrivonorActivity,
    private val context: Context
) : WebViewClient() {
    /**
     * Set on the first real page finish and never reset, so the open log, the event and the
     * listener call happen once per client instance.
     */
    private var catalogShown: Boolean = false
    /**
     * Set when the error page is loaded and cleared by the next onPageFinished, which belongs to
     * that error page.
     */
    private var errorShown = false

    override fun onPageFinished(webView: WebView, url: String?) {
        // The early return skips finishLoading and the ready script for the error page;
        // finishLoading was already called in onReceivedError.
        if (errorShown) {
            // the error page was loaded instead of the catalog
            this.errorShown = false
            return
        }
        if (!this.catalogShown) {
            LoggerHolder.logger.value
                .info("Catalog opened.")
                .withTag(PrivonorActivity.logTag)
                .log()
            activity.sharedPreferences.setValue("aho", true)
            // The event is dispatched only when a catalog listener is registered.
            if (Playtime.getCatalogListener() != null) {
                val event =
                    PlaytimeEvent2("offerwall_show_successful", EventSource.PUBLISHER)
                activity.eventManager.dispatch(context, event)
                Playtime.getCatalogListener().onCatalogOpened("offerwall")
            }
            this.catalogShown = true
        }
        // Reached on every later page finish as well, not only the first.
        activity.finishLoading()

        this.errorShown = false
        val isPrivonorReadyScript = "window.isPrivonorReady = true;"
        // Sets a global flag that page scripts can read after each finished load.
        activity.runJavascript(isPrivonorReadyScript)
    }

    override fun onReceivedError(
        webView: WebView,
        request: WebResourceRequest,
        error: WebResourceError,
    ) {
        // Subresource failures and all other error codes are ignored here, leaving the WebView's
        // own handling in place.
        if (request.isForMainFrame) {
            if (error.errorCode == WebViewClient.ERROR_TIMEOUT || error.errorCode == WebViewClient.ERROR_CONNECT) {
                activity.finishLoading()
                // Set before the error page is loaded, so the onPageFinished that this load
                // triggers takes the early-return branch.
                this.errorShown = true
                webView.loadDataWithBaseURL(
                    null,
                    activity.errorPageHtml(),
                    "text/html",
                    "UTF-8",
                    null
                )
            }
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse,
    ) {
        // Any HTTP error on any resource, even a failed image or script, ends the loading state.
        activity.finishLoading()
        // Only a 406 on a request under the production host prefix sets preference m to 1, which
        // the log line records as marking the user as fraud.
        if (request.url.toString()
                .startsWith("https://prod.privonor.zone/") && errorResponse.statusCode == 406
        ) {
            LoggerHolder.logger.value.debug("Set user to fraud because request in WebView returned 406")
                .withTag(PrivonorActivity.logTag)
                .log()
            activity.sharedPreferences.setValue("m", 1)
        }
    }

    /**
     * Returning true tells the WebView the loss was handled, so the app process is not killed. The
     * old view can no longer be used and is replaced below.
     */
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        LoggerHolder.logger.value.warn("main WebView onRenderProcessGone")
            .withData("rendererPriority", detail.rendererPriorityAtExit())
            .withData("didCrash", detail.didCrash())
            .withTag(PrivonorActivity.logTag)
            .log()

        // only a crashed renderer is reported
        if (detail.didCrash()) {
            // The report includes the UA network and channel twice, under both SubId and ua_ keys.
            // It also includes placement, whether the activity's WebView is already null, and the
            // Chrome version.
            val report = ErrorReport("webview")
            report.setMessage("WebView crash because render process is gone")
            report.addExtra(
                "RendererPriority", detail.rendererPriorityAtExit()
            )
            report.addExtra("DidCrash", detail.didCrash())
            val uaNetwork = activity.params.uaNetwork
            report.addExtra("SubId1", uaNetwork)
            val uaChannel = activity.params.uaChannel
            report.addExtra("SubId2", uaChannel)
            report.addExtra("ua_network", uaNetwork)
            report.addExtra("ua_channel", uaChannel)
            val uaSubPublisherEncrypted = activity.params.uaSubPublisherEncrypted
            report.addExtra("ua_subpublisher_encrypted", uaSubPublisherEncrypted)
            val uaSubPublisherCleartext = activity.params.uaSubPublisherCleartext
            report.addExtra("ua_subpublisher_cleartext", uaSubPublisherCleartext)
            val placement = activity.params.placement
            report.addExtra("placement", placement)
            val webViewIsNull = activity.webView == null
            report.addExtra("WebViewIsNull", webViewIsNull)
            val chromeVersion = PrivonorUtils.getChromeVersion(activity)
            report.addExtra("ChromeVersion", chromeVersion)
            report.send()
        }

        // replace the dead WebView with a new one at the same position
        val layoutParams = view.layoutParams
        (view.parent as ViewGroup).apply {
            // The view is detached from its parent before it is destroyed.
            removeView(view)
            view.destroy()
            activity.webView = null
            activity.webView = WebView(context)
            activity.webView!!.layoutParams = layoutParams
            addView(activity.webView, 0)
            requestLayout()
        }

        // Runs after activity.webView has been reassigned to the new view.
        activity.setupWebView()
        return true
    }


    /**
     * Bundle URLs are served from files under filesDir/privonor/ow. Other URLs go to
     * interceptedResponse when interception is on; otherwise null lets the WebView load them
     * itself.
     */
    override fun shouldInterceptRequest(
        view: WebView,
        url: String
    ): WebResourceResponse? {
        // Every bundle URL returns from this branch with a file, a 404, a 500 or null, so only
        // other URLs reach the interception check below.
        if (PrivonorActivity.isBundleUrl(url)) {
            val context = view.context
            return if (!PrivonorActivity.isBundleUrl(url)) {
                null
            } else {
                try {
                    val uri = URI(url)
                    // The URI path can lack a leading slash, so one is added so that it joins
                    // pathToAssets correctly; for example, app.js becomes /app.js.
                    var path = uri.path
                    if (!path.startsWith("/")) {
                        path = "/$path"
                    }
                    val query = uri.query
                    // Any query containing use_deep_link serves /index.html regardless of the
                    // requested path; for example, /offers?use_deep_link=1 loads index.html.
                    if (query != null && query.contains("use_deep_link")) {
                        path = "/index.html"
                    }
                    val pathToAssets = context.filesDir.absolutePath + "/privonor/ow"
                    val fullPath = pathToAssets + path
                    // Both paths are canonicalized so that .. segments and links are resolved
                    // before the containment check.
                    val baseDir = File(pathToAssets).canonicalFile
                    val file = File(fullPath).canonicalFile

                    // The file must lie strictly under the base directory. A path like /../x
                    // resolves outside it and gets a 404, as does a missing file. The separator
                    // suffix also rejects sibling directories whose names only start with ow.
                    if (!file.path.startsWith(baseDir.path + File.separator) || !file.exists()) {
                        return PrivonorActivity.createResponse(
                            "text/plain",
                            HttpURLConnection.HTTP_NOT_FOUND,
                            "Not Found",
                            PrivonorActivity.responseHeaders,
                            PrivonorActivity.emptyStream
                        )
                    }
                    var mimeType =
                        URLConnection.guessContentTypeFromName(file.name)
                    // guessContentTypeFromName may not give a JavaScript type for .js, so the type
                    // is set explicitly here; other unknown extensions can leave mimeType null.
                    if (file.toString().endsWith(".js")) {
                        mimeType = "text/javascript"
                    }
                    // The stream is handed to the response and is not closed here.
                    val fileInputStream = FileInputStream(file)
                    PrivonorActivity.createResponse(
                        mimeType,
                        HttpURLConnection.HTTP_OK,
                        "OK",
                        PrivonorActivity.responseHeaders,
                        fileInputStream
                    )
                } catch (e: IOException) {
                    LoggerHolder.logger.value.error("handleBundleRequest: io exception.")
                        .withError(e)
                        .withTag(PrivonorActivity.logTag)
                        .log()
                    // I/O failures produce a 500 with an empty body. Other exceptions below return
                    // null, so the WebView loads the URL itself.
                    PrivonorActivity.createResponse(
                        "text/plain",
                        HttpURLConnection.HTTP_INTERNAL_ERROR,
                        "Internal Error",
                        PrivonorActivity.responseHeaders,
                        PrivonorActivity.emptyStream
                    )
                } catch (e: Exception) {
                    LoggerHolder.logger.value.error("handleBundleRequest: exception.")
                        .withError(e)
                        .withTag(PrivonorActivity.logTag)
                        .log()
                    null
                }
            }
        }
        // URLs that are not bundle URLs go to the activity's shared interception only while
        // interceptRequests is on.
        return if (activity.interceptRequests) {
            PrivonorActivity.interceptedResponse(url)
        } else null
    }

    /**
     * Every URL is opened outside the WebView and true is always returned, so the WebView never
     * navigates to a link itself. A null URL or no matching app drops the navigation silently.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            activity.startActivity(intent)
        } catch (ignored: Exception) {
            // ignored
        }
        return true
    }
}
