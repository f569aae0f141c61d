/*
 * Wraps ad loading for the feed interstitial in RxJava Singles: a one-ad request limited to
 * SDK-type ads, a native ad request, a check for integrated ADN SDKs, and loading an SDK renderer
 * from a creative. The presenter calls these and subscribes to the results.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial

import android.content.Context

import com.zenvitec.adnadloader.SdkIntegrationChecker
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.ad.AdType
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.models.CreativeSdk
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

object FeedInterstitialAdLoader {

    private fun loadAd(unitId: String, adRequestConfig: AdRequestConfig): Single<Ad> {
        // The emitter runs on the io scheduler. If nothing is emitted within 5000 ms, the Single
        // fails with a timeout error. Results and errors are then delivered on the main thread.
        return Single.create(AdEmitter(unitId, adRequestConfig))
            .timeout(5000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun loadSdkAd(unitId: String): Single<Ad> {
        val adRequestConfig = AdRequestConfig.Builder()
            .supportedTypes(listOf(AdType.SDK))
            .count(1)
            .build()

        return loadAd(unitId, adRequestConfig)
    }

    fun loadNativeAd(unitId: String): Single<NativeAd> {
        // No timeout or schedulers are applied here, so this runs on whichever thread subscribes.
        return Single.create(NativeAdEmitter(unitId))
    }

    fun canLoadAdnAds(): Boolean {
        val sdkIntegrationChecker = SdkIntegrationChecker()
        // True if either SDK is integrated. The presenter then prefers the SDK path over the
        // native path.
        return sdkIntegrationChecker.hasAdFitIntegrated() || sdkIntegrationChecker.hasOutbrainIntegrated()
    }

    fun loadAdFromSdk(context: Context, creative: CreativeSdk , ): Single<SdkRenderer> {
        return creative.loadSdkAd(context)
            .timeout(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
    }
}
