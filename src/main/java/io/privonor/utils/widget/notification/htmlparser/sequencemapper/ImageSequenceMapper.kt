/*
 * Builds an image node from an img tag. It reads the href, token, width and height attributes from
 * the tag text. It then packs the url, the sizes and a bundled drawable, set only for the coin
 * token, into the node.
 */
package io.privonor.utils.widget.notification.htmlparser.sequencemapper

import android.app.Activity
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import io.privonor.R
import io.privonor.utils.widget.notification.htmlparser.PrivonorHtmlParserParams
import io.privonor.utils.widget.notification.htmlparser.Sequence

internal object ImageSequenceMapper: SequenceMapper() {
    data class MapperSequence(
        val drawable: Drawable?, val url: String?,
        val width: Int,
        val height: Int,
    )
    override val startTag: String
        get() = "<img"
    override val endTag: String
        get() = "/>"
    override fun mapSequence(
        activity: Activity,
        params: PrivonorHtmlParserParams,
        sequenceStart: Int
    ): Sequence {
        val html = params.html
        // Despite its name, endIndex holds the tag text from "<img" up to, but not including, the
        // first ">"; without a ">" it runs to the end of the markup.
        val endIndex = html.substring(
            sequenceStart, html.indexOf(">", sequenceStart)
                .let { if (it == -1) html.length else it }
        )

        val convertedUrl = extractAttributeValue("href", endIndex)

        // Any token other than "coin", or no token at all, gives a null drawable.
        val drawable = when (extractAttributeValue("token", endIndex)) {
            "coin" -> ResourcesCompat.getDrawable(activity.resources, R.drawable.notification_coin_icon, null)
            else -> null
        }

        // A missing or non-integer width falls back to 0; for example, "12px" gives 0.
        val convertedWidth = extractAttributeValue("width", endIndex)?.let {
            try {
                it.toInt()
            } catch (e: Exception) { 0 }
        } ?: 0

        // Height follows the same rule: missing or unparseable values give 0.
        val convertedHeight = extractAttributeValue("height", endIndex)?.let {
            try {
                it.toInt()
            } catch (e: Exception) { 0 }
        } ?: 0

        return Sequence.Image(
            MapperSequence(
                drawable = drawable,
                url = convertedUrl,
                width = convertedWidth,
                height = convertedHeight
            )
        )
    }

}
