/*
 * Drives one LoaderTask's tracking-link load inside a WebView. It takes over navigations and hands
 * them to owner.followUrl, turns main-frame load failures into one error path, and handles a dead
 * renderer. Both shouldOverrideUrlLoading overloads end in the String version. All three
 * onReceivedError overloads end in the (Int, String, String) version, which either recovers by
 * re-entering shouldOverrideUrlLoading or reports through LoaderTask.handleLoadError. Loading
 * state such as trackingType, forceOverride, counters and webViewRef lives on owner. Exceptions
 * are logged under TLL_TAG instead of being thrown back into WebView.
 */
package io.privonor.core.net

import io.privonor.sdk.internal.getChromeVersion
import android.net.Uri
import android.os.Build
import android.security.NetworkSecurityPolicy
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.android.gms.common.internal.Objects

import io.privonor.sdk.internal.PrivonorUtils

/**
 * webView is the instance the owner created. The crash report compares it with the view that the
 * callback receives.
 */
internal class ManagedWebViewClient(
    val owner: LoaderTask,
    val webView: WebView
) :
    WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        LoaderTask.logCallback(owner, "shouldOverrideUrlLoading", view, url)
        try {
            // For AUTO or VIEW tracking without forceOverride, returning false lets the WebView
            // load the URL itself. Any other case routes the load through owner.followUrl.
            if ((owner.trackingType == TrackingType.AUTO || owner.trackingType == TrackingType.VIEW) && !owner.forceOverride) {
                return false
            }

            var newUrl = url
            val uri = Uri.parse(newUrl)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && "http".equals(
                    uri.scheme
                ) && !NetworkSecurityPolicy.getInstance()
                    .isCleartextTrafficPermitted(uri.host)
            ) {
                newUrl = uri.buildUpon().scheme("https").toString()

                LoggerHolder.logger.value.debug("Replaced http with https link due to cleartext traffic")
                    .withData("newUrl", newUrl)
                    .withTag(TLL_TAG)
                    .log()
            }
            owner.followUrl(newUrl)
        } catch (e: Exception) {
            LoggerHolder.logger.value.warn("Unexpected error").logError(arrayOf(TLL_TAG), e)
        }

        // Returns true even when followUrl threw, so the WebView does not load that URL on its
        // own.
        return true
    }

    /**
     * Only the URL is passed on; the request's other fields are not used.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        shouldOverrideUrlLoading(view, request.url.toString())


    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        // Failed subresources (images, scripts) are ignored; only main-frame failures count as a
        // load error.
        if (!request.isForMainFrame) return
        // The HTTP status is passed as the error code. Because it is positive and the
        // WebViewClient ERROR_* constants are negative, a 404 matches none of the recovery
        // branches and goes to handleLoadError.
        onReceivedError(
            view,
            errorResponse.statusCode,
            errorResponse.reasonPhrase,
            request.url.toString()
        )
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        if (!request.isForMainFrame) return
        onReceivedError(
            view,
            error.errorCode,
            error.description.toString(),
            request.url.toString()
        )
    }

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        LoaderTask.logCallback(owner, "onReceivedError", view, failingUrl, description, errorCode)
        try {
            val uri = Uri.parse(failingUrl)
            val scheme = uri.scheme

            // A market link reported as an unsupported scheme goes straight to followUrl. It skips
            // the tracking-type check in shouldOverrideUrlLoading.
            if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME && "market".equals(
                    scheme
                )
            ) {
                owner.followUrl(failingUrl)
                return
            } else if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME && "intent".equals(
                    scheme
                )
            ) {
                val fragments =
                    uri.fragment.split(";")
                for (fragment in fragments) {
                    if (fragment.startsWith("S.browser_fallback_url=")) {
                        // Re-entering shouldOverrideUrlLoading applies the same tracking-type rule
                        // and https upgrade to the fallback URL; its return value is ignored.
                        shouldOverrideUrlLoading(
                            view,
                            fragment.substring("S.browser_fallback_url=".length)
                        )
                        return
                    }
                }
            } else if (errorCode == WebViewClient.ERROR_UNKNOWN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && "http".equals(
                    scheme
                ) && !NetworkSecurityPolicy.getInstance()
                    .isCleartextTrafficPermitted(uri.host)
            ) {
                // Same cleartext upgrade as in shouldOverrideUrlLoading, applied here when the
                // failure is ERROR_UNKNOWN on an http URL.
                val newUrl = uri.buildUpon().scheme("https").toString()

                LoggerHolder.logger.value.debug("Replaced http with https link due to cleartext traffic")
                    .withData("replacedUrl", newUrl)
                    .withTag(TLL_TAG)
                    .log()
                shouldOverrideUrlLoading(view, newUrl)
                return
            }
            // Reached by every other error, including an intent URI without a fallback URL.
            LoaderTask.handleLoadError(owner, errorCode, failingUrl)
        } catch (e: Exception) {
            LoggerHolder.logger.value.warn("Unexpected error").logError(arrayOf(TLL_TAG), e)
        }
    }

    /**
     * Returning true tells the WebView that the app handled the dead renderer. Returning false
     * after an exception leaves the system to end the app process.
     */
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        LoaderTask.logCallback(
            owner,
            "onRenderProcessGone",
            view,
            view.url,
            detail.didCrash(),
            detail.rendererPriorityAtExit()
        )
        try {
            var report = ErrorReport("webview")
            report.setMessage("WebView crash because render process is gone")
            report.extras["RendererPriority"] = detail.rendererPriorityAtExit()
            report.extras["DidCrash"] = detail.didCrash()
            // Records whether the owner's reference to its WebView is already empty.
            report.extras["WebViewIsNull"] = owner.webViewRef.get() == null
            report.extras["WebViewInstancesEqual"] = Objects.equal(webView, view)
            report.extras["ChromeVersion"] = PrivonorUtils.getChromeVersion(view.context)
            report.extras["Component"] = "TLL"
            report.extras["Type"] = owner.trackingType.index
            report.extras["Retries"] = owner.retryCount.get()
            report.extras["ActionLog"] = owner.actionLog.toString()
            report.extras["Redirects"] = owner.redirectCount.get()
            // Records a string snapshot of the loader executor's queue at the moment of the crash.
            report.extras["Queue"] = TrackingLinkLoader.executor.queue.toString()
            report.send()
            // The code depends on whether the renderer crashed or was killed.
            val errorCode =
                if (detail.didCrash()) 181472784 else 181472785
            val failingUrl = view.url

            // The error is reported first. The owner then drops pending work and releases its
            // WebView, and isLoading is cleared last.
            LoaderTask.handleLoadError(owner, errorCode, failingUrl)
            owner.cancelPending()
            owner.release()
            owner.isLoading = false
            return true
        } catch (e: Exception) {
            LoggerHolder.logger.value.warn("Unexpected error").logError(arrayOf(TLL_TAG), e)
        }
        return false
    }
}
