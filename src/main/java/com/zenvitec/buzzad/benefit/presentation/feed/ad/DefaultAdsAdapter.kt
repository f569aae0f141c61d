package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.media.CtaPresenter
import com.zenvitec.buzzad.benefit.presentation.media.CtaView
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView

/**
 * Binds the feed's ordinary ad rows: icon, title, description, media and call to action.
 */
class DefaultAdsAdapter : AdsAdapter<AdsAdapter.NativeAdViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdsAdapter.NativeAdViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.bz_view_feed_ad, parent, false) as NativeAdView
        return AdsAdapter.NativeAdViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdsAdapter.NativeAdViewHolder, nativeAd: NativeAd) {
        val nativeAdView = holder.itemView as NativeAdView
        val ad = nativeAd.ad
        val mediaView = nativeAdView.findViewById<MediaView>(R.id.mediaView)
        val titleText = nativeAdView.findViewById<TextView>(R.id.textTitle)
        val descriptionText = nativeAdView.findViewById<TextView>(R.id.textDescription)
        val iconView = nativeAdView.findViewById<ImageView>(R.id.imageIcon)
        val ctaView = nativeAdView.findViewById<CtaView>(R.id.ctaView)
        mediaView.setCreative(ad.creative)
        mediaView.setVideoEventListener(VideoEventListener(mediaView))
        titleText.text = ad.title
        descriptionText.text = ad.description
        BuzzAdBenefit.getInstance().imageLoader.displayImage(ad.iconUrl, iconView)

        val ctaPresenter = CtaPresenter(ctaView)
        ctaPresenter.bind(nativeAd)
        nativeAdView.setMediaView(mediaView)
        nativeAdView.setClickableViews(listOf<View>(ctaView, mediaView, titleText, descriptionText, iconView))
        nativeAdView.setNativeAd(nativeAd)
        nativeAdView.addOnNativeAdEventListener(NativeAdEventListener(ctaPresenter))
    }
}
