/*
 * Immutable set of banner options that can only be created through its Builder. Any option left
 * unset stays null, and the code that shows the banner decides what to use instead.
 */
package io.privonor.utils.widget.notification

class PrivonorNotificationParam private constructor(
    val title: String?,
    val description: String?,
    val imageURL: String?,
    val duration: Long?,
    val imageResource: Int?,
    val primaryColor: Int?
) {

    class Builder {
        private var title: String? = null
        private var description: String? = null
        private var imageURL: String? = null
        private var imageResource: Int? = null
        private var duration: Long? = null
        private var primaryColor: Int? = null

        fun setTitle(title: String) = apply { this.title = title }
        fun setDescription(description: String) = apply { this.description = description }
        /**
         * Accepts null; PrivonorNotification treats a null or empty URL as no URL and uses
         * imageResource instead.
         */
        fun setImageURL(imageURL: String?) = apply { this.imageURL = imageURL }
        fun setImageResource(imageResource: Int) = apply { this.imageResource = imageResource }
        /**
         * If this is never called, show uses 3000 ms.
         */
        fun setDuration(duration: Long) = apply { this.duration = duration }
        fun setPrimaryColor(primaryColor: Int) = apply { this.primaryColor = primaryColor }

        fun build(): PrivonorNotificationParam {
            return PrivonorNotificationParam(title, description, imageURL, duration, imageResource, primaryColor)
        }
    }
}
