/*
 * Records one formatting instruction over the character range start to end of the rendered text:
 * bold, an optional colour, or an inline drawable.
 */
package io.privonor.utils.widget.notification.htmlparser.sequencerenderer

import android.graphics.drawable.Drawable

internal sealed class Formatter {
    data class Bold(val start: Int, val end: Int) : Formatter()
    data class Color(val start: Int, val end: Int, val color: Int?) : Formatter()
    data class Image(val start: Int, val end: Int, val drawable: Drawable) : Formatter()
}
