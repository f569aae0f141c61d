// Stand-in for Kakao AdFit's native ad loader: fills when a client id is set (else error 302, no fill).
package com.kakao.adfit.ads.na;

import android.os.Handler;
import android.os.Looper;

public final class AdFitNativeAdLoader {
    public interface AdLoadListener {
        void onAdLoaded(AdFitNativeAdBinder binder);

        void onAdLoadError(int errorCode);
    }

    private final String clientId;

    public AdFitNativeAdLoader(String clientId) {
        this.clientId = clientId;
    }

    public void loadAd(AdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (clientId == null || clientId.isEmpty()) listener.onAdLoadError(302);
            else listener.onAdLoaded(new AdFitNativeAdBinder("AdFit native ad", "Placement " + clientId, "AdFit"));
        });
    }
}
