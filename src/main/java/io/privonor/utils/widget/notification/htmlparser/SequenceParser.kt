/*
 * Splits markup into a list of Sequence nodes. At each step it finds the earliest start tag among
 * the three mappers, emits the text before it, and lets that mapper build a node. It then recurses
 * from the index that the mapper's checkEndIndex reports.
 */
package io.privonor.utils.widget.notification.htmlparser

import android.app.Activity
import io.privonor.utils.widget.notification.htmlparser.sequencemapper.BoldSequenceMapper
import io.privonor.utils.widget.notification.htmlparser.sequencemapper.ColorSequenceMapper
import io.privonor.utils.widget.notification.htmlparser.sequencemapper.ImageSequenceMapper
import io.privonor.utils.widget.notification.htmlparser.sequencemapper.SequenceMapper

internal object SequenceParser {

    /**
     * On a tie, when two mappers report the same start index, the later one in this array
     * overwrites the earlier one in startIndexMap.
     */
    private val mappers = arrayOf(
        ImageSequenceMapper, BoldSequenceMapper, ColorSequenceMapper
    )

    private fun parseFrom(activity: Activity, params: PrivonorHtmlParserParams, startIndex: Int): ArrayList<Sequence> {
        val sequence = arrayListOf<Sequence>()
        // A start of -1 ends the recursion with an empty list.
        if (startIndex == -1) {
            return sequence
        }
        val html = params.html

        val startIndexMap = hashMapOf<Int, SequenceMapper>()
        mappers.map { it.checkStartIndex(startIndex, html) }.forEachIndexed { i, index ->
            if (index != -1) {
                startIndexMap[index] = mappers[i]
            }
        }
        // When no mapper finds a tag, the rest of the string becomes one Text node; for example,
        // "ab" from index 0 gives [Text("ab")].
        val minIndex = startIndexMap.keys.minOrNull() ?: kotlin.run {
            return sequence.apply { add(Sequence.Text(html.substring(startIndex))) }
        }

        val mapper = startIndexMap[minIndex]
        mapper?.let {
            // For "hi <b>x</b>", minIndex is 3, so Text("hi ") is added, then the bold node, then
            // whatever is parsed after the end index. This Text is empty when the tag sits exactly
            // at startIndex.
            sequence.add(Sequence.Text(html.substring(startIndex, minIndex)))
            sequence.add(it.mapSequence(activity, params, minIndex))
            sequence.addAll(parseFrom(activity, params, it.checkEndIndex(minIndex, html)))
        }
        return sequence
    }

    fun parseSequence(activity: Activity, params: PrivonorHtmlParserParams): List<Sequence> {
        return parseFrom(activity, params, 0)
    }

}
