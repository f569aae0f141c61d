/*
 * Defines the contract for turning one tagged region of an HTML string into a Sequence. Subclasses
 * supply the start tag, the end tag and the mapping. The shared helpers find tag positions and
 * read a double-quoted attribute value.
 */
package io.privonor.utils.widget.notification.htmlparser.sequencemapper

import android.app.Activity
import io.privonor.utils.widget.notification.htmlparser.PrivonorHtmlParserParams
import io.privonor.utils.widget.notification.htmlparser.Sequence

internal abstract class SequenceMapper {
    abstract fun mapSequence(activity: Activity, params: PrivonorHtmlParserParams, sequenceStart: Int): Sequence

    abstract val startTag: String

    abstract val endTag: String

    /**
     * Returns the index just past the first end tag at or after startIndex, so it can serve as an
     * exclusive substring end; e.g. a four-character end tag found at 10 gives 14. If no end tag
     * is found, it returns -1.
     */
    fun checkEndIndex(startIndex: Int, html: String): Int {
        val closingTagIndex = html.indexOf(endTag, startIndex)
        return if (closingTagIndex != -1) {
            closingTagIndex + endTag.length
        } else {
            closingTagIndex
        }
    }

    fun checkStartIndex(startIndex: Int, html: String): Int {
        return html.indexOf(startTag, startIndex)
    }

    companion object {
        /**
         * Extracts the value of the [valueKey] (example: `style=`) from the string.
         *
         * This function only works if the value is inside double quotes (example: `style="background-color: red-100; padding: 8px;"`)
         */
        internal fun extractAttributeValue(valueKey: String, html: String): String? {
            val valueKeyIndex = html.indexOf(valueKey)
            // Both searches start at valueKeyIndex. If the key is missing, that index is -1, which
            // indexOf treats as 0, so the validity check below must also reject that case.
            val equalsIndex = html.indexOf("=", valueKeyIndex)
            val doubleQuotationMarkStartIndex = html.indexOf("\"", valueKeyIndex)

            // The first '=' after the key must come before the first quote; e.g. in `style="a"`
            // the key is at 0, '=' at 5 and the quote at 6, so the attribute is valid.
            val validAttribute = valueKeyIndex != -1 &&
                equalsIndex != -1 &&
                doubleQuotationMarkStartIndex != -1 &&
                equalsIndex < doubleQuotationMarkStartIndex

            return if (validAttribute) {
                // The value ends at the next double quote, so it cannot contain one; e.g.
                // `style="a;b"` yields `a;b`, and an unclosed quote yields null.
                val doubleQuotationMarkEndIndex = html.indexOf("\"", doubleQuotationMarkStartIndex + 1)
                if (doubleQuotationMarkEndIndex != -1) {
                    html.substring(doubleQuotationMarkStartIndex + 1, doubleQuotationMarkEndIndex)
                } else {
                    null
                }
            } else {
                null
            }
        }
    }
}
