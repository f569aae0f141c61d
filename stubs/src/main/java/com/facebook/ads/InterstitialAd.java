// Stand-in for Facebook Audience Network's interstitial (ad service, not rebuilt): reports whether it
// is loaded; no ad network is asked, so it never is, and show() shows nothing.
package com.facebook.ads;

import android.util.Log;

public class InterstitialAd {
    private boolean loaded;

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        Log.i("AudienceNetwork", "interstitial shown: " + loaded);
        return loaded;
    }
}
