// Stand-in for Kakao AdFit's native ad binder: puts a loaded native ad into the host's layout and reports taps.
package com.kakao.adfit.ads.na;

import android.view.View;

public final class AdFitNativeAdBinder {
    public interface OnAdClickListener {
        void onAdClicked(View view);
    }

    private final String title;
    private final String body;
    private final String profileName;
    private OnAdClickListener clickListener;
    private AdFitNativeAdLayout boundLayout;

    AdFitNativeAdBinder(String title, String body, String profileName) {
        this.title = title;
        this.body = body;
        this.profileName = profileName;
    }

    public void setOnAdClickListener(OnAdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bind(AdFitNativeAdLayout layout) {
        boundLayout = layout;
        layout.titleView.setText(title);
        if (layout.bodyView != null) layout.bodyView.setText(body);
        if (layout.profileNameView != null) layout.profileNameView.setText(profileName);
        layout.containerView.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onAdClicked(v);
        });
    }

    public void unbind() {
        if (boundLayout != null) boundLayout.containerView.setOnClickListener(null);
        boundLayout = null;
    }
}
