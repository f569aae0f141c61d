// Stand-in for StartApp's ad SDK (ad service, not rebuilt): an interstitial "shown" is logged; no ad
// network is asked, so nothing is paid for it.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    private static boolean autoInterstitial = true;

    public static void showAd(Context context) {
        Log.i("StartAppAd", "interstitial shown (auto interstitial " + (autoInterstitial ? "on" : "off") + ")");
    }

    public static void disableAutoInterstitial() {
        autoInterstitial = false;
    }
}
