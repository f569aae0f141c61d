/*
 * Shows stacked in-app banners over the current activity and removes them again. show builds a
 * PrivonorNotificationView and adds it to a host layout held in the companion. Once the banner is
 * laid out, show slides it in and starts a timer that fills the progress ring and then dismisses
 * it. The shared dismiss path marks a banner expired and skips removal while it is being swiped,
 * so the swipe's end callback completes the removal. All view work goes through exec.ui.
 */
package io.privonor.utils.widget.notification

import android.animation.ValueAnimator
import android.app.Activity
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import io.privonor.executor.JoExecutorScope
import io.privonor.internal.imageloader.PrivonorImageLoader
import io.privonor.utils.widget.enableSwipeUpToDismiss

internal class PrivonorNotification(
    private val exec: JoExecutorScope,
    private val imageLoader: PrivonorImageLoader
) {
    private fun createNotificationView(
        activity: Activity,
        param: PrivonorNotificationParam
    ): PrivonorNotificationView {
        return PrivonorNotificationView(activity).apply {
            // Uses the host's current counter as elevation, so a banner created later draws above
            // earlier ones.
            host?.let { z = it.getZIndexCounter() }
            // Keeps the banner off screen and invisible until show has a measured height to start
            // the slide from.
            translationY = -1000f
            alpha = 0f

            setTitle(param.title)
            setMessage(activity, param.description, param.primaryColor, imageLoader, exec)
            if (param.imageURL.isNullOrEmpty()) {
                setImage(param.imageResource)
            } else {
                // If the URL load fails, the resource image is used instead; a loaded bitmap is
                // set on the UI thread.
                imageLoader.loadImage(param.imageURL, null, null, {
                    exec.ui { setImage(it) }
                }, {
                    setImage(param.imageResource)
                })
            }
            enableSwipeUpToDismiss(
                onDismiss = { dismiss(this, false) },
                onPanStart = { setIsPanning(true) }
            ) {
                // If dismiss ran while the finger was down, it only marked the banner expired, so
                // removal happens here when the pan ends; compareAndSet makes this run once per
                // pan.
                if (getIsPanning().compareAndSet(true, false)) {
                    if (getIsExpired()) {
                        dismiss(this, false)
                    }
                }
            }
            setCloseOnClickListener { onCloseClicked(this) }
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    fun show(activity: Activity, param: PrivonorNotificationParam) {
        if (activity.isFinishing) return
        exec.ui {
            // The host lives in the companion. It is added to the content view of the activity that
            // shows a banner, and replaced when a different activity shows one.
            if (host == null || host?.context !== activity) {
                host = PrivonorNotificationHost(activity).also {
                    activity.findViewById<ViewGroup>(android.R.id.content)!!
                        .addView(it)
                }
            }
            // If no duration is set, a banner stays for 3000 ms.
            val duration = param.duration ?: 3000L
            createNotificationView(activity, param).also {
                host?.addNotification(it)
            }.apply {
                post {
                    // Starts the slide just above the banner's own slot: with top 0 and height 200
                    // it begins at -200 and moves to 0 over 300 ms.
                    translationY = -1f * (top + height)
                    animate()
                        .translationY(0f)
                        .alpha(1f)
                        .setDuration(ANIMATION_DURATION)
                        .setInterpolator(DecelerateInterpolator())
                        .start()
                    scheduleAutoDismiss(this, duration)
                }
            }
        }
    }

    /** Takes the banners on screen down. */
    fun dismissAll() {
        exec.ui {
            host?.let { h ->
                (0 until h.childCount).map(h::getChildAt).filterIsInstance<PrivonorNotificationView>().forEach { dismiss(it, false) }
            }
        }
    }

    private fun scheduleAutoDismiss(view: PrivonorNotificationView, duration: Long) {
        // Counts from 0 to 100 over the full duration to fill the progress ring, while the delayed
        // post below dismisses the banner at the same moment.
        val animator = ValueAnimator.ofInt(0, 100)
        animator.duration = duration
        animator.addUpdateListener {
            view.setProgress(it.animatedValue as Int)
        }
        animator.start()
        // The tag holds the animator so it stays reachable from the view.
        view.tag = animator
        view.postDelayed({ onAutoDismissTimeout(view) }, duration)
    }

    private fun onCloseClicked(view: PrivonorNotificationView) {
        dismiss(view, true)
    }

    private fun onAutoDismissTimeout(view: PrivonorNotificationView) {
        dismiss(view, true)
    }

    companion object {

        private const val ANIMATION_DURATION = 300L

        private var host: PrivonorNotificationHost? = null
        private fun dismiss(
            view: PrivonorNotificationView,
            animate: Boolean
        ) {
            // Set before the panning check, so a swipe in progress can still dismiss the banner
            // when it ends.
            view.setIsExpired(true)
            if (view.getIsPanning().get()) return
            fun remove() {
                view.removeCallbacks(null)

                (view.parent as? PrivonorNotificationHost)?.removeNotification(view)
            }

            if (!animate) {
                remove()
                return
            }

            view.animate()
                .translationY((-1 * (view.top + view.height)).toFloat())
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(AccelerateInterpolator())
                .withEndAction { remove() }
                .start()
        }

    }
}
