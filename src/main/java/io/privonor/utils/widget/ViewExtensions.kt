@file:JvmName("ViewExtensions")

package io.privonor.utils.widget

import android.annotation.SuppressLint
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** Shows [text], or hides the view when there is none. */
fun TextView.setTextOrHide(text: CharSequence?) {
    if (text.isNullOrEmpty()) {
        visibility = View.GONE
    } else {
        this.text = text
        visibility = View.VISIBLE
    }
}

/** Shows the image at [url] (a local URI), else the drawable [icon], else hides the view. */
fun ImageView.loadImageOrHide(url: String?, icon: Int?) {
    when {
        url != null -> setImageURI(Uri.parse(url))
        icon != null -> setImageResource(icon)
        else -> {
            visibility = View.GONE
            return
        }
    }
    visibility = View.VISIBLE
}

/**
 * Lets the user drag the view up: released past a third of its height it is dismissed, else it
 * slides back. Taps still reach the view's click listeners.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.enableSwipeUpToDismiss(onDismiss: () -> Unit, onPanStart: () -> Unit, onPanEnd: () -> Unit) {
    var downY = 0f
    var panning = false
    setOnTouchListener { view, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.rawY
                false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.rawY - downY
                if (!panning && dy < -view.height / 10f) {
                    panning = true
                    onPanStart()
                }
                if (panning) view.translationY = minOf(0f, dy)
                panning
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!panning) return@setOnTouchListener false
                panning = false
                if (-view.translationY > view.height / 3f) {
                    onDismiss()
                } else {
                    view.animate().translationY(0f).start()
                }
                onPanEnd()
                true
            }
            else -> panning
        }
    }
}
