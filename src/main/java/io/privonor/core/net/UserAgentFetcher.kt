package io.privonor.core.net

import android.webkit.WebView

import java.util.concurrent.CountDownLatch

/**
 * A [Function0] that fetches the user agent string.
 *
 * @property holder A [NameHolder] to store the user agent string.
 * @property latch A [CountDownLatch] to signal when the task is complete.
 */
class UserAgentFetcher(val holder: NameHolder, val latch: CountDownLatch) : () -> Unit {
    /**
     * Invokes the user agent fetching task.
     */
    override operator fun invoke() {
        try {
            val c = ServiceLocator.appContext
            val webView = WebView(c)
            val userAgent = webView.settings.userAgentString
            holder.value = userAgent
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // countDown runs in finally, so a waiting thread is released even if the WebView
            // cannot be created; holder.value is then left unchanged.
            latch.countDown()
        }
    }
}
