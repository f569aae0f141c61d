/*
 * Defines the feed interstitial's view and presenter contract. The view shows loading, errors and
 * either a native or SDK-rendered ad. The presenter is initialised with a unit id, loads ads,
 * handles clicks, decides dialog closing and tears down.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial

import android.content.Context

import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

interface FeedInterstitialContract {

    interface View {
        fun getView(): android.view.View

        fun showLoading()

        fun hideLoading()

        fun showError()

        fun showAd(nativeAd: NativeAd)

        fun showAd(renderer: SdkRenderer, ad: Ad)

        fun getContext(): Context
    }

    interface Presenter {
        fun load()

        fun onClicked(ad: Ad)

        fun canCloseDialog(): Boolean

        fun init(unitId: String)

        fun isInitialized(): Boolean

        fun onDestroy()
    }
}
