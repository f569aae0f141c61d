package com.zenvitec.buzzad.benefit.presentation.feed.banner

import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.adnadloader.SdkBannerProviderFactory
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.models.CreativeBannerSdk
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoaderParams
import io.reactivex.Single

/**
 * Loads a banner unit's ad-network banner ad, then the provider that draws it.
 */
object FeedBannerAdLoader {
    fun loadBannerAd(unitId: String): Single<Ad> = Single.create { emitter ->
        NativeAdLoader(unitId).loadAds(
            object : NativeAdLoader.OnAdsLoadedListener {
                override fun onAdsLoaded(ads: Collection<NativeAd>) {
                    val banner = ads.firstOrNull { it.ad.creative is CreativeBannerSdk }
                    if (banner != null) {
                        emitter.onSuccess(banner.ad)
                    } else {
                        emitter.tryOnError(IllegalStateException("no banner ad for unit $unitId"))
                    }
                }

                override fun onLoadError(adError: AdError) {
                    emitter.tryOnError(adError)
                }
            },
            NativeAdLoaderParams.Builder().count(1).imageTypesEnabled(false).sdkBannerLargeTypeEnabled(true).refresh(true).build(),
        )
    }

    fun loadBannerProvider(ad: Ad): Single<SdkBannerProvider> = Single.fromCallable {
        val creative = ad.creative as? CreativeBannerSdk ?: throw IllegalStateException("ad ${ad.id} is no banner")
        val data = AdnAdLoadData.Builder(creative.adnNetwork, creative.placementId).setPublisherId(creative.publisherId).build()
        SdkBannerProviderFactory().create(data) ?: throw IllegalStateException("no banner provider for ${creative.adnNetwork}")
    }
}
