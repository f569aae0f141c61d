/*
 * Holds the views that a native ad renderer fills in. The container, title and media views are
 * required and the rest are optional. Builder collects the optional views and the click listener,
 * and build() copies them into an immutable AdnViewBinder that SdkRenderer.render receives.
 */
package com.zenvitec.adnadloader

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * Only Builder.build constructs this, and optional views left unset are null, so code that fills
 * them must handle their absence.
 */
class AdnViewBinder private constructor(
    val containerView: FrameLayout,
    val titleTextView: TextView,
    val bodyTextView: TextView?,
    val profileIconView: ImageView?,
    val profileNameTextView: TextView?,
    val mediaView: FrameLayout,
    val ctaView: FrameLayout?,
    val sdkAdClickListener: SdkAdClickListener?,
    val logoIconView: ImageView?,
    val recommendationTextViewHolder: FrameLayout?
) {
    /** A tap on the CTA view counts as a tap on the ad. */
    val ctaClickListener: View.OnClickListener?
        get() = sdkAdClickListener?.let { listener -> View.OnClickListener { listener.onAdClicked(it) } }

    /**
     * The three constructor views are the mandatory ones, and because Builder is a data class its
     * equality covers only these three.
     */
    data class Builder(
        val containerView: FrameLayout,
        val titleTextView: TextView,
        val mediaView: FrameLayout
    ) {
        private var bodyTextView: TextView? = null
        private var profileIconView: ImageView? = null
        private var profileNameTextView: TextView? = null
        private var ctaView: FrameLayout? = null
        /**
         * When this stays null, ctaClickListener returns null too. Otherwise each read of
         * ctaClickListener builds a new View.OnClickListener that passes the tapped view to
         * onAdClicked.
         */
        private var sdkAdClickListener: SdkAdClickListener? = null
        private var logoIconView: ImageView? = null
        private var recommendationTextViewHolder: FrameLayout? = null

        fun setBodyTextView(bodyTextView: TextView?) = apply { this.bodyTextView = bodyTextView }
        fun setProfileIconView(profileIconView: ImageView?) =
            apply { this.profileIconView = profileIconView }

        fun setProfileNameTextView(profileNameTextView: TextView?) =
            apply { this.profileNameTextView = profileNameTextView }

        fun setCtaView(ctaView: FrameLayout?) = apply { this.ctaView = ctaView }
        fun setSdkAdClickListener(sdkAdClickListener: SdkAdClickListener?) =
            apply { this.sdkAdClickListener = sdkAdClickListener }

        fun setLogoIconView(logoIconView: ImageView?) = apply { this.logoIconView = logoIconView }
        fun setRecommendationTextViewHolder(recommendationTextViewHolder: FrameLayout?) = apply {
            this.recommendationTextViewHolder = recommendationTextViewHolder
        }

        /**
         * Each call makes a new instance from the builder's current values, so the builder can be
         * changed and built again without affecting earlier results.
         */
        fun build() = AdnViewBinder(
            containerView = containerView,
            titleTextView = titleTextView,
            bodyTextView = bodyTextView,
            profileIconView = profileIconView,
            profileNameTextView = profileNameTextView,
            mediaView = mediaView,
            ctaView = ctaView,
            sdkAdClickListener = sdkAdClickListener,
            logoIconView = logoIconView,
            recommendationTextViewHolder = recommendationTextViewHolder
        )
    }
}
