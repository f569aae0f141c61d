/*
 * Binds feed rows whose ads are drawn by an external ad network SDK. On each bind it asks the base
 * adapter for the SdkRenderer tied to the NativeAd. If there is one, it wires the row's views into
 * an AdnViewBinder, lets the renderer draw into them, attaches the ad and a CTA presenter to the
 * NativeAdView, and shows the row. If there is none, the row is collapsed to zero size so it
 * leaves no gap in the feed.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.zenvitec.adnadloader.AdnViewBinder
import com.zenvitec.adnadloader.SdkAdClickListener
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.media.CtaPresenter
import com.zenvitec.buzzad.benefit.presentation.media.CtaView
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult

class DefaultSdkAdsAdapter : SdkAdsAdapter<SdkAdsAdapter.NativeAdViewHolder>() {

    /**
     * Changes visibility and size together: either GONE with 0x0 layout params, or VISIBLE with
     * full width and content height. Assigning layoutParams back makes the view apply the new
     * size.
     */
    private fun setViewVisible(view: View, visible: Boolean) {
        val layoutParams = view.layoutParams
        if (visible) {
            view.visibility = View.VISIBLE
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            view.visibility = View.GONE
            layoutParams.width = 0
            layoutParams.height = 0
        }

        view.layoutParams = layoutParams
    }

    override fun onBindViewHolder(holder: SdkAdsAdapter.NativeAdViewHolder, nativeAd: NativeAd) {
        val adView = holder.itemView as NativeAdView
        val sdkRenderer = getSdkRendererFromNativeAd(nativeAd)

        if (sdkRenderer != null) {
            val containerView = adView.findViewById<FrameLayout>(R.id.nativeAdContainerView)
            val descriptionTextView = adView.findViewById<TextView>(R.id.textDescription)
            val mediaContainerView = adView.findViewById<FrameLayout>(R.id.mediaView)

            // The builder requires the container, description and media views; the profile, CTA,
            // click listener and logo are set as optional parts.
            val viewBinder = AdnViewBinder.Builder(containerView, descriptionTextView, mediaContainerView)
                .setProfileIconView(adView.findViewById(R.id.imageIcon))
                .setProfileNameTextView(adView.findViewById(R.id.textTitle))
                .setCtaView(adView.findViewById(R.id.ctaView))
                .setSdkAdClickListener(object : SdkAdClickListener {
                    override fun onAdClicked(v: View) {
                        // Clicks reported by the SDK are passed to the NativeAdView through
                        // onSdkAdClicked.
                        adView.onSdkAdClicked()
                    }
                })
                .setLogoIconView(adView.findViewById(R.id.adTextIcon))
                .build()

            // In this branch the row is made visible only after the renderer has drawn and the ad
            // has been attached.
            sdkRenderer.render(viewBinder)
            setSdkNativeAd(adView, nativeAd)
            setViewVisible(adView, true)
        } else {
            setViewVisible(adView, false)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SdkAdsAdapter.NativeAdViewHolder {
        val adView = LayoutInflater.from(parent.context)
            .inflate(R.layout.bz_view_feed_ad, parent, false) as NativeAdView
        // Every row created here shows the media placeholder view.
        adView.findViewById<View>(R.id.mediaViewPlaceHolder)
            .visibility = View.VISIBLE
        return SdkAdsAdapter.NativeAdViewHolder(adView)
    }

    /**
     * Binds the CTA once, then rebinds it with the event's ad on click and on participation.
     * Impression, reward and reward-request events do nothing here.
     */
    private fun setSdkNativeAd(view: NativeAdView, nativeAd: NativeAd) {
        val ctaPresenter = CtaPresenter(view.findViewById<CtaView>(R.id.ctaView))
        ctaPresenter.bind(nativeAd)
        view.setMediaView(view.findViewById<MediaView>(R.id.mediaView))
        view.setNativeAd(nativeAd)
        view.addOnNativeAdEventListener(object : NativeAdView.OnNativeAdEventListener {
            override fun onClicked(view: NativeAdView, nativeAd: NativeAd) {
                ctaPresenter.bind(nativeAd)
            }

            override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) {

            }

            override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {
                ctaPresenter.bind(nativeAd)
            }

            override fun onRewarded(
                view: NativeAdView,
                nativeAd: NativeAd,
                nativeAdRewardResult: RewardResult
            ) {

            }

            override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {

            }
        })
    }
}
