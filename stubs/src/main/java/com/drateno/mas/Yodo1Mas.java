// Stand-in for Yodo1 MAS (ad mediation service, not rebuilt): init with an app key, then the rewarded ad
// of Yodo1MasRewardAd; no ad network is asked.
package com.drateno.mas;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.reward.Yodo1MasRewardAd;

public final class Yodo1Mas {

    private static final Yodo1Mas INSTANCE = new Yodo1Mas();

    public enum AdType {
        Reward("reward"),
        Interstitial("interstitial"),
        Banner("banner");

        private final String name;

        AdType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface InitListener {
        void onMasInitSuccessful();

        void onMasInitFailed(String error);
    }

    private Yodo1Mas() {
    }

    public static Yodo1Mas getInstance() {
        return INSTANCE;
    }

    /** Fails without an app key; the listener hears the outcome on the main thread. */
    public void init(Context context, String appKey, InitListener listener) {
        boolean ok = !TextUtils.isEmpty(appKey);
        if (ok) {
            Yodo1MasHelper.getInstance().init(context);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (ok) listener.onMasInitSuccessful();
            else listener.onMasInitFailed("The app key is empty");
        });
    }

    public void showRewardedAd(android.app.Activity activity) {
        Yodo1MasRewardAd.getInstance().showAd(activity);
    }
}
