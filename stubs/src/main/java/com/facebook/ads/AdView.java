// Stand-in for Facebook Audience Network's banner (ad service, not rebuilt): an empty banner-sized view;
// loadAd asks no ad network, so no ad loads.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(size.getHeight() * context.getResources().getDisplayMetrics().density)));
    }

    public void loadAd() {
        Log.i("AudienceNetwork", "banner " + placementId + ": no fill (no ad network here)");
    }
}
