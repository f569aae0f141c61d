package com.zenvitec.adnadloader.di;

import android.content.Context;

import com.kakao.adfit.ads.na.AdFitNativeAdBinder;
import com.kakao.adfit.ads.na.AdFitNativeAdLoader;
import com.zenvitec.adnadloader.AdnAdLoadData;
import com.zenvitec.adnadloader.SdkRenderer;
import com.zenvitec.adnadloader.adfit.AdFitRenderer;

import io.reactivex.Single;

/**
 * {@link SdkRendererFactoryComponent} put together by hand, in the shape Dagger generates it.
 */
public final class DaggerSdkRendererFactoryComponent implements SdkRendererFactoryComponent {
    private final AdnAdLoadData adnAdLoadData;

    private DaggerSdkRendererFactoryComponent(AdnAdLoadData adnAdLoadData) {
        this.adnAdLoadData = adnAdLoadData;
    }

    public static SdkRendererFactoryComponent.Factory factory() {
        return (context, adnAdLoadData) -> new DaggerSdkRendererFactoryComponent(adnAdLoadData);
    }

    /** Loads one AdFit native ad for the placement and wraps its binder. */
    @Override
    public Single<SdkRenderer> getAdFitRenderer() {
        return Single.create(emitter -> new AdFitNativeAdLoader(adnAdLoadData.getPlacementId()).loadAd(new AdFitNativeAdLoader.AdLoadListener() {
            @Override
            public void onAdLoaded(AdFitNativeAdBinder binder) {
                emitter.onSuccess(new AdFitRenderer(binder));
            }

            @Override
            public void onAdLoadError(int errorCode) {
                emitter.tryOnError(new IllegalStateException("AdFit native ad failed: " + errorCode));
            }
        }));
    }

    /** No Outbrain recommendation loader is bundled, so this load always fails. */
    @Override
    public Single<SdkRenderer> getOutbrainRenderer() {
        return Single.error(new IllegalStateException("no Outbrain recommendation loader for " + adnAdLoadData.getPlacementId()));
    }
}
