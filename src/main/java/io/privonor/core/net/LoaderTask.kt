package io.privonor.core.net

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Loads one tracking link in a hidden WebView inside the container, following its redirects
 * ([ManagedWebViewClient]). A click ends when the redirects reach a store or app link, which is
 * opened; a view or an automatic click when the page has had [WAIT_MS] to load. The pool's one
 * thread waits for each task, so links load one after the other, clicks first.
 */
class LoaderTask(
    val trackingLink: String?,
    val frameLayout: FrameLayout?,
    val positionId: String?,
    val partnerPackage: String?,
    val trackInstall: String?,
    val clickUuid: String?,
    val trackingType: TrackingType,
    val returnsOAuthUrl: Boolean,
    val listener: LinkLoadCallback,
) : Runnable {
    enum class Priority(@JvmField val level: Int) { LOW(0), HIGH(1) }

    @JvmField
    val priority: Priority = if (trackingType == TrackingType.CLICK) Priority.HIGH else Priority.LOW

    @JvmField
    val sequence: Long = sequences.incrementAndGet()

    /** Whether a view or automatic click follows its redirects itself too. */
    @JvmField
    var forceOverride: Boolean = false

    @JvmField
    var webViewRef: WeakReference<WebView> = WeakReference(null)

    @JvmField
    val retryCount = AtomicInteger()

    @JvmField
    val redirectCount = AtomicInteger()

    @JvmField
    val actionLog = StringBuilder()

    @Volatile
    @JvmField
    var isLoading: Boolean = false

    private val done = CountDownLatch(1)
    private var timer: HandlerTimerTask? = null

    override fun run() {
        if (trackingLink.isNullOrEmpty()) {
            listener.onError(positionId)
            return
        }
        TrackingLinkLoader.mainHandler.post { start() }
        done.await(WAIT_MS * (MAX_RETRIES + 2), TimeUnit.MILLISECONDS)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun start() {
        // Without a container (a Studio click) the WebView loads unattached, on the app's context.
        val webView = WebView(frameLayout?.context ?: ServiceLocator.appContext)
        webView.visibility = View.INVISIBLE
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = ManagedWebViewClient(this, webView)
        frameLayout?.addView(webView, ViewGroup.LayoutParams(1, 1))
        webViewRef = WeakReference(webView)
        isLoading = true
        load(trackingLink!!)
    }

    private fun load(url: String) {
        actionLog.append("load ").append(url).append('\n')
        cancelPending()
        timer = HandlerTimerTask(this).also { TrackingLinkLoader.waiterTimer.schedule(it, WAIT_MS) }
        webViewRef.get()?.loadUrl(url)
    }

    /** A redirect: a store or app link ends the load (a click opens it), a web link is followed. */
    fun followUrl(url: String) {
        redirectCount.incrementAndGet()
        actionLog.append("follow ").append(url).append('\n')
        val uri = Uri.parse(url)
        if (uri.scheme == "http" || uri.scheme == "https") {
            if (uri.host != "play.google.com") {
                webViewRef.get()?.loadUrl(url)
                return
            }
        }
        if (trackingType == TrackingType.CLICK) {
            val context = frameLayout?.context ?: ServiceLocator.appContext
            val intent = if (uri.scheme == "market" || uri.host == "play.google.com") {
                InstallIntentFactory.createStoreIntent(context, uri.getQueryParameter("id") ?: partnerPackage)
            } else {
                Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                LoggerHolder.logger.value.warn("No app opens the tracking link's target").withData("url", url)
                    .withTag(TLL_TAG).withError(e).log()
                return finish(false)
            }
        }
        finish(true)
    }

    /** The wait for the page is over: a view or automatic click is done, a click never reached the store. */
    fun onTimeout() {
        if (!isLoading) return
        finish(trackingType != TrackingType.CLICK)
    }

    fun cancelPending() {
        timer?.cancel()
        timer = null
    }

    /** Takes the WebView down and lets the pool go on. */
    fun release() {
        webViewRef.get()?.let { webView ->
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.destroy()
        }
        webViewRef = WeakReference(null)
        done.countDown()
    }

    private fun finish(success: Boolean) {
        if (!isLoading) return
        isLoading = false
        cancelPending()
        release()
        if (success) listener.onSuccess(positionId) else listener.onError(positionId)
    }

    override fun toString(): String = "LoaderTask(type=$trackingType, position=$positionId, sequence=$sequence)"

    companion object {
        /** How long a page gets to load (or to redirect) before the task decides. */
        const val WAIT_MS = 10_000L
        const val MAX_RETRIES = 2

        private val sequences = AtomicLong()

        @JvmStatic
        fun logCallback(task: LoaderTask, callback: String, view: WebView?, vararg values: Any?) {
            task.actionLog.append(callback).append(' ').append(values.joinToString(" ")).append('\n')
            LoggerHolder.logger.value.trace("Tracking link loader: $callback").withData("values", values.toList())
                .withData("webViewIsTasks", view === task.webViewRef.get()).withTag(TLL_TAG).log()
        }

        /** A failed load is tried again from the tracking link, up to [MAX_RETRIES] times. */
        @JvmStatic
        fun handleLoadError(task: LoaderTask, errorCode: Int, failingUrl: String?) {
            LoggerHolder.logger.value.warn("Tracking link failed to load").withData("errorCode", errorCode)
                .withData("url", failingUrl).withTag(TLL_TAG).log()
            if (task.isLoading && task.retryCount.incrementAndGet() <= MAX_RETRIES && task.webViewRef.get() != null) {
                task.load(task.trackingLink!!)
            } else {
                task.finish(false)
            }
        }
    }
}
