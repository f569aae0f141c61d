// Stand-in for Yodo1 MAS's rewarded ad (ad service, not rebuilt): loaded once MAS is initialised; showing
// it opens, earns and closes at once (no ad is shown); the app loads the next one. Callbacks run on the
// main thread.
package com.drateno.mas.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drateno.mas.helper.Yodo1MasHelper;

public final class Yodo1MasRewardAd {
    private static final Yodo1MasRewardAd INSTANCE = new Yodo1MasRewardAd();
    private Yodo1MasRewardAdListener listener;
    private boolean loaded;

    private Yodo1MasRewardAd() {
    }

    public static Yodo1MasRewardAd getInstance() {
        return INSTANCE;
    }

    public void setAdListener(Yodo1MasRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context) {
        if (!Yodo1MasHelper.getInstance().isInit()) {
            report(l -> l.onAdError("MAS is not initialised"));
            return;
        }
        loaded = true;
        report(Yodo1MasRewardAdListener::onAdLoaded);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void showAd(Activity activity) {
        if (!loaded) {
            report(l -> l.onAdError("No rewarded ad is loaded"));
            return;
        }
        loaded = false;
        report(Yodo1MasRewardAdListener::onAdOpened);
        report(Yodo1MasRewardAdListener::onAdRewardEarned);
        report(Yodo1MasRewardAdListener::onAdClosed);
    }

    private void report(java.util.function.Consumer<Yodo1MasRewardAdListener> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) event.accept(listener);
        });
    }
}
