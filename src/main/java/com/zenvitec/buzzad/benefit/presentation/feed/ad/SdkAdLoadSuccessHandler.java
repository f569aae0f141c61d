package com.zenvitec.buzzad.benefit.presentation.feed.ad;

import android.content.Context;

import com.zenvitec.adnadloader.SdkRenderer;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.functions.Consumer;

/**
 * One ad-network ad of a feed load arrived: its renderer is kept, its row redrawn, and the load ends
 * when it was the last one outstanding.
 */
class SdkAdLoadSuccessHandler implements Consumer<SdkRenderer> {
    private final NativeAd nativeAd;
    private final int position;
    private final FeedSdkAdsLoader loader;
    private final FeedSdkAdsLoader.SdkLoadEventListener listener;
    private final AtomicInteger remaining;

    SdkAdLoadSuccessHandler(NativeAd nativeAd, int position, FeedSdkAdsLoader loader, Context context,
                            FeedSdkAdsLoader.SdkLoadEventListener listener, AtomicInteger remaining) {
        this.nativeAd = nativeAd;
        this.position = position;
        this.loader = loader;
        this.listener = listener;
        this.remaining = remaining;
    }

    @Override
    public void accept(SdkRenderer renderer) {
        loader.getSdkRendererMap().put(nativeAd, renderer);
        listener.onNotifyItemChanged(position);
        if (remaining.decrementAndGet() <= 0) finish(loader, listener);
    }

    /** Ends a feed load: complete when any ad-network ad filled, otherwise no fill. */
    static void finish(FeedSdkAdsLoader loader, FeedSdkAdsLoader.SdkLoadEventListener listener) {
        loader.getLoadingState().onNext(false);
        if (loader.isAdnFilled()) {
            listener.onComplete();
        } else {
            listener.onSdkAdsNoFill();
        }
    }
}
