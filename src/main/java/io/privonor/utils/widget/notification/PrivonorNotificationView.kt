/*
 * Single banner view inflated from a layout, holding a title, an HTML message, an image, and a
 * close button ringed by a progress indicator. PrivonorNotification fills it and drives the ring
 * from its auto-dismiss timer. It also reads and writes the view's two atomic flags to coordinate
 * swipe-to-dismiss with timed or button dismissal. Text setters hide their view when there is
 * nothing to show.
 */
package io.privonor.utils.widget.notification

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.progressindicator.CircularProgressIndicator
import io.privonor.R
import io.privonor.executor.JoExecutorScope
import io.privonor.internal.imageloader.PrivonorImageLoader
import io.privonor.utils.widget.loadImageOrHide
import io.privonor.utils.widget.setTextOrHide
import io.privonor.utils.widget.notification.htmlparser.PrivonorHtmlParser
import io.privonor.utils.widget.notification.htmlparser.PrivonorHtmlParserParams
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("ViewConstructor")
internal class PrivonorNotificationView @JvmOverloads constructor(activity: Activity, attrs: AttributeSet? = null,
                                     defStyleAttr: Int = 0
) : FrameLayout(activity, attrs, defStyleAttr) {


    private val title: TextView
    private val message: TextView
    private val closeContainer: FrameLayout
    private val image: ImageView
    private val progressIndicator: CircularProgressIndicator

    /**
     * True from the start to the end of a swipe; dismiss skips removal while it is set.
     */
    private val isPanning = AtomicBoolean(false)
    /**
     * Set once any dismissal has been requested, so a swipe that ends without dismissing still
     * removes the banner.
     */
    private val isExpired = AtomicBoolean(false)


    init {
        val inflater = LayoutInflater.from(context)
        // Attaches the inflated layout to this view so the lookups below find its children; a
        // missing id throws.
        inflater.inflate(R.layout.privonor_notification_layout, this, true)
        title = requireViewById(R.id.notification_title)
        message = requireViewById(R.id.notification_message)
        closeContainer = requireViewById(R.id.notification_close_container)
        image = requireViewById(R.id.notification_image)
        progressIndicator = requireViewById(R.id.notification_close_progress)

        // Makes the ring determinate and starts it full.
        progressIndicator.isIndeterminate = false
        progressIndicator.progress = 100
        progressIndicator.max = 100

        isClickable = true
        isFocusable = true
        setMarginTop(activity)
    }

    fun setCloseOnClickListener(listener: View.OnClickListener) {
        closeContainer.setOnClickListener(listener)
    }

    fun setMessage(activity: Activity, text: String?, primaryColor: Int?, imageLoader: PrivonorImageLoader, exec: JoExecutorScope) {
        // Parsing completes through a callback, whose result is set on the UI thread; a null text
        // is parsed as an empty string.
        PrivonorHtmlParser.parseHtml(
            activity,
            exec,
            params =
                PrivonorHtmlParserParams.Builder()
                    .setHtml(text ?: "")
                    .setPrimaryColor(primaryColor)
                    .setImageLoader(imageLoader)
                    .build()
        ) { html ->
            exec.ui {
                message.setTextOrHide(html)
            }
        }
    }

    fun getIsExpired(): Boolean = isExpired.get()

    fun setIsExpired(state: Boolean) = isExpired.set(state)

    fun setIsPanning(state: Boolean) = isPanning.set(state)

    /**
     * Returns the flag itself, not its value, so the caller can call compareAndSet on it.
     */
    fun getIsPanning() = isPanning

    fun setProgress(progress: Int) {
        progressIndicator.setProgressCompat(progress, true)
    }

    fun setTitle(text: String?) {
        title.setTextOrHide(text)
    }

    fun setImage(bitmap: Bitmap) {
        image.setImageBitmap(bitmap)
    }

    fun setImage(icon: Int?) {
        image.loadImageOrHide(null, icon)
    }

    private fun setMarginTop(activity: Activity) {
    }
}
