/*
 * Carries the markup, an optional primary color and an optional image loader into the parser.
 * Builder starts from an empty string and nulls. clone lets mappers parse a tag's inner text again
 * with the same color and loader.
 */
package io.privonor.utils.widget.notification.htmlparser

import io.privonor.internal.imageloader.PrivonorImageLoader

internal class PrivonorHtmlParserParams(
    var html: String,
    val primaryColor: Int?,
    val imageLoader: PrivonorImageLoader?,
) {

    /**
     * This bypasses setHtml, so the inner text is not run through the line-break replacement a
     * second time.
     */
    fun clone(html: String) = PrivonorHtmlParserParams(
        html, primaryColor, imageLoader
    )


    class Builder {

        private var html = ""
        private var primaryColor: Int? = null
        private var imageLoader: PrivonorImageLoader? = null

        fun build() = PrivonorHtmlParserParams(
            html, primaryColor, imageLoader
        )

        fun setHtml(html: String) = apply {
            // Only the exact spelling "<br />" becomes a newline; other spellings of the break tag
            // are left in the markup unchanged.
            this.html = html.replace("<br />", "\n")
        }

        fun setPrimaryColor(primaryColor: Int?) = apply {
            this.primaryColor = primaryColor
        }

        fun setImageLoader(imageLoader: PrivonorImageLoader?) = apply {
            this.imageLoader = imageLoader
        }

    }
}
