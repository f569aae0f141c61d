/*
 * Turns the markup in a params object into a SpannableString in two steps. SequenceParser first
 * splits the markup into a tree of Sequence nodes. A SequenceRenderer is then built over that
 * list, the image loader, the executor scope and the onRender callback, and renderSequence starts
 * it.
 */
package io.privonor.utils.widget.notification.htmlparser

import android.app.Activity
import android.text.SpannableString
import io.privonor.executor.JoExecutorScope
import io.privonor.utils.widget.notification.htmlparser.sequencerenderer.SequenceRenderer

internal object PrivonorHtmlParser {

    fun parseHtml(
        activity: Activity,
        exec: JoExecutorScope,
        params: PrivonorHtmlParserParams,
        onRender: (SpannableString) -> Unit
    ) {
        val sequenceList = SequenceParser.parseSequence(activity, params)
        val sequenceRenderer = SequenceRenderer(
            sequenceList,
            params.imageLoader,
            exec,
            onRender
        )
        sequenceRenderer.renderSequence(activity)
    }
}
