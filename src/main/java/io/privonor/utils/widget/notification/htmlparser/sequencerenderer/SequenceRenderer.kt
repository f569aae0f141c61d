/*
 * Flattens a tree of Sequence values into one plain string plus a list of Formatter ranges, then
 * turns them into a SpannableString that is passed to onRender on the UI executor. renderSequence
 * resets the text and formatters fields and rebuilds both on the cpu executor, and updateSequence
 * applies the spans. An image given by URL first gets a transparent placeholder. When the loader
 * succeeds, the placeholder formatter is replaced with one holding the bitmap and the spans are
 * rebuilt, so onRender can fire more than once per render.
 */
package io.privonor.utils.widget.notification.htmlparser.sequencerenderer

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.res.ResourcesCompat
import io.privonor.R
import io.privonor.executor.JoExecutorScope
import io.privonor.internal.imageloader.PrivonorImageLoader
import io.privonor.utils.widget.notification.htmlparser.Sequence

internal class SequenceRenderer(
    val sequences: List<Sequence>,
    val imageLoader: PrivonorImageLoader?,
    val exec: JoExecutorScope,
    val onRender: (SpannableString) -> Unit
) {
    companion object;

    /**
     * Holds the spannable most recently built by updateSequence; reading it before the first
     * render throws, because it is lateinit.
     */
    lateinit var renderedSequence: SpannableString
        private set

    private var text = ""
    /**
     * Offsets here index into text. A bold or colour range is added after its children's ranges,
     * so nested ranges come before their parents in this list.
     */
    private val formatters = ArrayList<Formatter>()

    private fun appendSequences(activity: Activity, sequences: List<Sequence>) {
        sequences.forEach { sequence ->
            val start = text.length
            when (sequence) {
                is Sequence.Text -> {
                    text += sequence.value
                }

                is Sequence.Bold -> {
                    appendSequences(activity, sequence.value.sequenceList)
                    val end = text.length
                    formatters.add(Formatter.Bold(start, end))
                }

                is Sequence.Color -> {
                    appendSequences(activity, sequence.value.sequenceList)
                    val end = text.length
                    formatters.add(Formatter.Color(start, end, sequence.value.color))
                }

                is Sequence.Image -> {
                    if (sequence.value.drawable == null && sequence.value.url == null) {
                        // Invalid image, url and drawable missing
                        return@forEach
                    }
                    // Typed just to add some space, this value is not rendered, as the text to render
                    // is only present inside the formatter "Image". If there are two or more formatters
                    // in the same range, only one is rendered
                    text += "%image%"
                    // The range spans the seven placeholder characters.
                    val end = text.length
                    // If both a drawable and a url are set, two image formatters cover the same
                    // range.
                    sequence.value.drawable?.let { drawable ->
                        drawable.setBounds(0, 0, sequence.value.width, sequence.value.height)
                        formatters.add(Formatter.Image(start, end, drawable))
                    }
                    sequence.value.url?.let { url ->
                        val placeHolder = ColorDrawable(
                            activity.resources.getColor(android.R.color.transparent)
                        )
                        placeHolder.setBounds(0, 0, sequence.value.width, sequence.value.height)

                        val formatter = Formatter.Image(start, end, placeHolder)

                        formatters.add(formatter)

                        imageLoader?.loadImage(
                            url = url,
                            width = sequence.value.width,
                            height = sequence.value.height,
                            onSuccess = { bitmap ->
                                exec.cpu {
                                    val drawable = BitmapDrawable(activity.resources, bitmap)
                                    drawable.setBounds(0, 0, sequence.value.width, sequence.value.height)
                                    // Replaces the placeholder formatter with one holding the
                                    // loaded bitmap over the same range.
                                    formatters.remove(formatter)
                                    formatters.add(
                                        Formatter.Image(
                                            start = start,
                                            end = end,
                                            drawable = drawable
                                        )
                                    )
                                    // Rebuilding from the current text and formatters makes
                                    // onRender run again with the bitmap in place.
                                    updateSequence(activity)
                                }
                            },
                            onFailure = {
                                // Ignore, no image will be displayed
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Output appears only after this is called. Because it clears text and formatters first,
     * calling it again rebuilds everything rather than appending to earlier output.
     */
    fun renderSequence(activity: Activity) {
        exec.cpu {
            text = ""
            formatters.clear()
            appendSequences(activity, sequences)
            updateSequence(activity)
        }
    }

    private fun updateSequence(activity: Activity) {
        // A fresh spannable is built on each call, so earlier results handed to onRender are not
        // changed.
        val spannable = SpannableString(text)
        formatters.forEach { formatter ->
            when (formatter) {
                is Formatter.Bold -> {
                    // Apply the style of the bundled bold font
                    val bold = ResourcesCompat.getFont(activity, R.font.bold)

                    // Only the font's style flag is applied, through a StyleSpan; if the font
                    // lookup returns null, no bold span is added.
                    bold?.let {
                        val boldSpan = StyleSpan(it.style)
                        spannable.setSpan(
                            boldSpan,
                            formatter.start,
                            formatter.end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                is Formatter.Color -> {
                    // A null colour leaves the range in the default colour.
                    formatter.color?.let {
                        spannable.setSpan(
                            ForegroundColorSpan(it),
                            formatter.start,
                            formatter.end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                is Formatter.Image -> {
                    spannable.setSpan(
                        CenteredImageSpan(formatter.drawable),
                        formatter.start,
                        formatter.end,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }
        }
        this.renderedSequence = spannable
        // onRender is posted to the UI executor because this method runs from cpu executor blocks.
        exec.ui {
            this.onRender(renderedSequence)
        }
    }
}
