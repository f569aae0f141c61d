/*
 * Builds a color node by parsing the inner text again into children. The tag's attributes pick the
 * color: a hex value comes first, and a token, if present, replaces it.
 */
package io.privonor.utils.widget.notification.htmlparser.sequencemapper

import android.app.Activity
import android.graphics.Color
import io.privonor.utils.widget.notification.htmlparser.PrivonorHtmlParserParams
import io.privonor.utils.widget.notification.htmlparser.Sequence
import io.privonor.utils.widget.notification.htmlparser.SequenceParser

internal object ColorSequenceMapper : SequenceMapper() {
    data class MapperSequence(
        val color: Int?,
        val sequenceList: List<Sequence>
    )
    override val startTag: String
        get() = "<color"
    override val endTag: String
        get() = "</color>"
    override fun mapSequence(
        activity: Activity,
        params: PrivonorHtmlParserParams,
        sequenceStart: Int
    ): Sequence {
        val html = params.html
        val startSpanIndex = html.indexOf(">", sequenceStart)
        val endIndex = html.indexOf(endTag, sequenceStart).let {
            it.takeIf { it != -1 } ?: html.length
        }
        // attributes spans from "<color" up to the end tag, so extractAttributeValue searches the
        // inner text as well as the opening tag.
        val attributes = html.substring(sequenceStart, endIndex)
        // For "<color>hi</color>" starting at 0, startSpanIndex is 6 and endIndex is 8, so
        // fullText is "hi".
        val fullText = html.substring(startSpanIndex + 1, endIndex)
        val sequenceList = SequenceParser.parseSequence(activity, params.clone(fullText))

        // A hex that Color.parseColor rejects leaves color null instead of failing the whole
        // parse.
        var color = extractAttributeValue("hex", attributes)?.let {
            try {
                Color.parseColor(it)
            } catch (e: Exception) { null }
        }

        // A token overrides the hex value; unknown tokens yield no color
        extractAttributeValue("token", attributes)?.let {
            color = when (it) {
                "primary_color" -> params.primaryColor
                else -> null
            }
        }
        // A null color reaches the node as-is, alongside the parsed children.
        return Sequence.Color(MapperSequence(
            color = color,
            sequenceList = sequenceList
        ))
    }

}
