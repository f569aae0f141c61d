package com.zenvitec.adnadloader

import android.view.View
import com.kakao.adfit.ads.na.AdFitNativeAdBinder

/**
 * Told when an ad network's native ad is tapped; [adClickListener] hands the same call to AdFit.
 */
interface SdkAdClickListener {
    fun onAdClicked(view: View)

    val adClickListener: AdFitNativeAdBinder.OnAdClickListener
        get() = AdFitNativeAdBinder.OnAdClickListener { view -> onAdClicked(view) }
}
