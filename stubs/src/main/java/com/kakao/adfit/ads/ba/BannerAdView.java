// Stand-in for Kakao AdFit's banner view: a banner fills when a client id is set (else error 302, no fill);
// it shows a plain labelled box and reports taps as clicks.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends FrameLayout {
    private AdListener listener;
    private String clientId;
    private boolean destroyed;

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setTestMode(boolean testMode) {
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void loadAd() {
        // the view is not on screen yet (its host adds it once loaded), so the answer goes through the main looper
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            if (clientId == null || clientId.isEmpty()) {
                listener.onAdFailed(302);
                return;
            }
            TextView banner = new TextView(getContext());
            banner.setText("AdFit banner " + clientId);
            banner.setGravity(Gravity.CENTER);
            banner.setBackgroundColor(Color.rgb(255, 205, 0));
            banner.setTextColor(Color.BLACK);
            banner.setOnClickListener(v -> listener.onAdClicked());
            removeAllViews();
            addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, 150));
            listener.onAdLoaded();
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
