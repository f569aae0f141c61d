package com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial;

import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoaderParams;

import java.util.Collection;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Requests one native (image) ad for the unit and emits it.
 */
class NativeAdEmitter implements SingleOnSubscribe<NativeAd> {
    private final String unitId;

    NativeAdEmitter(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public void subscribe(SingleEmitter<NativeAd> emitter) {
        new NativeAdLoader(unitId).loadAds(new NativeAdLoader.OnAdsLoadedListener() {
            @Override
            public void onAdsLoaded(Collection<NativeAd> ads) {
                emitter.onSuccess(ads.iterator().next());
            }

            @Override
            public void onLoadError(AdError adError) {
                emitter.tryOnError(adError);
            }
        }, new NativeAdLoaderParams.Builder().count(1).refresh(true).build());
    }
}
