/*
 * Defines the nodes the parser produces: plain text, plus image, bold and color nodes that wrap
 * each mapper's MapperSequence. Bold and color payloads hold nested node lists, so the result is a
 * tree.
 */
package io.privonor.utils.widget.notification.htmlparser

import io.privonor.utils.widget.notification.htmlparser.sequencemapper.BoldSequenceMapper
import io.privonor.utils.widget.notification.htmlparser.sequencemapper.ColorSequenceMapper
import io.privonor.utils.widget.notification.htmlparser.sequencemapper.ImageSequenceMapper

internal sealed class Sequence {
    data class Text(val value: String): Sequence()
    data class Image(val value: ImageSequenceMapper.MapperSequence) : Sequence()
    data class Bold(val value: BoldSequenceMapper.MapperSequence) : Sequence()
    data class Color(val value: ColorSequenceMapper.MapperSequence) : Sequence()
}
