/*
 * Builds a bold node by slicing the text between the first ">" after "<b" and the first "</b>". It
 * then parses that slice again, so tags inside bold text become child nodes.
 */
package io.privonor.utils.widget.notification.htmlparser.sequencemapper

import android.app.Activity
import io.privonor.utils.widget.notification.htmlparser.PrivonorHtmlParserParams
import io.privonor.utils.widget.notification.htmlparser.Sequence
import io.privonor.utils.widget.notification.htmlparser.SequenceParser

internal object BoldSequenceMapper : SequenceMapper() {
    data class MapperSequence(
        val sequenceList: List<Sequence>
    )
    override val startTag: String
        get() = "<b"
    override val endTag: String
        get() = "</b>"

    override fun mapSequence(
        activity: Activity,
        params: PrivonorHtmlParserParams,
        sequenceStart: Int
    ): Sequence {
        val html = params.html
        val startSpanIndex = html.indexOf(">", sequenceStart)
        // This takes the first "</b>" after the start, so a bold nested inside bold closes at the
        // inner end tag. With no end tag, the slice runs to the end of the markup.
        val endIndex = html.indexOf(endTag, sequenceStart)
        val fullText = html.substring(startSpanIndex + 1, if (endIndex == -1) html.length else endIndex)
        val sequenceList = SequenceParser.parseSequence(activity, params.clone(fullText))
        return Sequence.Bold(MapperSequence(sequenceList))
    }
}
