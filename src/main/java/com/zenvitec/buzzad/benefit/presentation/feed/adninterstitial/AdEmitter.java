package com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial;

import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig;
import com.zenvitec.buzzad.benefit.core.ad.AdType;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoaderParams;

import java.util.Collection;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Requests ads of the configured types for the unit and emits the first one.
 */
class AdEmitter implements SingleOnSubscribe<com.zenvitec.buzzad.benefit.core.models.Ad> {
    private final String unitId;
    private final AdRequestConfig adRequestConfig;

    AdEmitter(String unitId, AdRequestConfig adRequestConfig) {
        this.unitId = unitId;
        this.adRequestConfig = adRequestConfig;
    }

    @Override
    public void subscribe(SingleEmitter<com.zenvitec.buzzad.benefit.core.models.Ad> emitter) {
        boolean sdk = adRequestConfig.getSupportedTypes().contains(AdType.SDK);
        boolean nativeTypes = adRequestConfig.getSupportedTypes().contains(AdType.NATIVE);
        new NativeAdLoader(unitId).loadAds(new NativeAdLoader.OnAdsLoadedListener() {
            @Override
            public void onAdsLoaded(Collection<NativeAd> ads) {
                emitter.onSuccess(ads.iterator().next().getAd());
            }

            @Override
            public void onLoadError(AdError adError) {
                emitter.tryOnError(adError);
            }
        }, new NativeAdLoaderParams.Builder()
                .count(adRequestConfig.getCount())
                .imageTypesEnabled(nativeTypes)
                .sdkTypeEnabled(sdk)
                .refresh(true)
                .build());
    }
}
