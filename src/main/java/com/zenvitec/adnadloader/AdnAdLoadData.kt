/*
 * Describes one ad request: the network, the placement and optional display settings, gathered by
 * Builder and fixed into an immutable AdnAdLoadData by build(). The factories in this package
 * switch on type to pick a banner provider or a native renderer.
 */
package com.zenvitec.adnadloader

import com.zenvitec.imageloader.ImageLoader

/**
 * Only Builder.build can call this private constructor, and any optional field whose setter was
 * never called stays null.
 */
class AdnAdLoadData private constructor(
    val type: AdnNetwork,
    val placementId: String,
    val adInfoIconPosition: AdInfoIconPosition?,
    val autoPlayPolicy: AutoPlayPolicy?,
    val publisherId: String?,
    val referralUrl: String?,
    val imageLoader: ImageLoader?
) {

    /**
     * Builder is a data class, so its equals and hashCode use only type and placementId and ignore
     * the optional settings.
     */
    data class Builder(
        val type: AdnNetwork,
        val placementId: String
    ) {
        private var adInfoIconPosition: AdInfoIconPosition? = null
        private var autoPlayPolicy: AutoPlayPolicy? = null
        private var publisherId: String? = null
        private var referralUrl: String? = null
        private var imageLoader: ImageLoader? = null

        fun setAdInfoIconPosition(adInfoIconPosition: AdInfoIconPosition?) = apply {
            this.adInfoIconPosition = adInfoIconPosition
        }

        fun setAutoPlayPolicy(autoPlayPolicy: AutoPlayPolicy?) = apply {
            this.autoPlayPolicy = autoPlayPolicy
        }

        /**
         * This setter takes a non-null loader, unlike the others, so an image loader that has been
         * set cannot be cleared on the same builder.
         */
        fun setImageLoader(imageLoader: ImageLoader) = apply {
            this.imageLoader = imageLoader
        }

        fun setPublisherId(publisherId: String?) = apply {
            this.publisherId = publisherId
        }

        fun setReferralUrl(referralUrl: String?) = apply {
            this.referralUrl = referralUrl
        }

        fun build() = AdnAdLoadData(
            type = type,
            placementId = placementId,
            adInfoIconPosition = adInfoIconPosition,
            autoPlayPolicy = autoPlayPolicy,
            publisherId = publisherId,
            referralUrl = referralUrl,
            imageLoader = imageLoader
        )
    }

    enum class AdnNetwork {
        ADFIT_BANNER, ADFIT_NATIVE, FIVE_BANNER, OUTBRAIN
    }

    enum class AdInfoIconPosition {
        LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    enum class AutoPlayPolicy {
        DISABLED, ENABLED, ON_WIFI
    }
}
