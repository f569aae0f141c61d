package com.zenvitec.buzzad.benefit.presentation.feed.ad;

import android.content.Context;

import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.lib.BuzzLog;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.functions.Consumer;

/**
 * One ad-network ad of a feed load failed: it is marked as tried with no renderer, its row redrawn
 * (collapsed), and the load ends when it was the last one outstanding.
 */
class SdkAdLoadErrorHandler implements Consumer<Throwable> {
    private final NativeAd nativeAd;
    private final int position;
    private final FeedSdkAdsLoader loader;
    private final FeedSdkAdsLoader.SdkLoadEventListener listener;
    private final AtomicInteger remaining;

    SdkAdLoadErrorHandler(NativeAd nativeAd, int position, FeedSdkAdsLoader loader, Context context,
                          FeedSdkAdsLoader.SdkLoadEventListener listener, AtomicInteger remaining) {
        this.nativeAd = nativeAd;
        this.position = position;
        this.loader = loader;
        this.listener = listener;
        this.remaining = remaining;
    }

    @Override
    public void accept(Throwable throwable) {
        BuzzLog.e("SdkAdLoadErrorHandler", "ad-network ad not loaded", throwable);
        loader.getSdkRendererMap().put(nativeAd, null);
        listener.onNotifyItemChanged(position);
        if (remaining.decrementAndGet() <= 0) SdkAdLoadSuccessHandler.finish(loader, listener);
    }
}
