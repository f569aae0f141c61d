// Stand-in for Five's custom-layout ad view: loads when the SDK is initialised for custom layouts and a slot id
// is given (else INVALID_STATE or NO_AD); shows a plain labelled box and reports taps as clicks.
package com.five_corp.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FiveAdCustomLayout extends FrameLayout implements FiveAdInterface {
    private final String slotId;
    private FiveAdListener listener;

    public FiveAdCustomLayout(Context context, String slotId) {
        super(context);
        this.slotId = slotId;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    public void setListener(FiveAdListener listener) {
        this.listener = listener;
    }

    public void loadAdAsync() {
        // the view is not on screen yet (its host adds it once loaded), so the answer goes through the main looper
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (!FiveAd.supports(FiveAdFormat.CUSTOM_LAYOUT)) {
                listener.onFiveAdError(this, FiveAdListener.ErrorCode.INVALID_STATE);
            } else if (slotId == null || slotId.isEmpty()) {
                listener.onFiveAdError(this, FiveAdListener.ErrorCode.NO_AD);
            } else {
                TextView ad = new TextView(getContext());
                ad.setText("Five ad " + slotId);
                ad.setGravity(Gravity.CENTER);
                ad.setBackgroundColor(Color.rgb(0, 120, 215));
                ad.setTextColor(Color.WHITE);
                ad.setOnClickListener(v -> listener.onFiveAdClick(this));
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, 150));
                listener.onFiveAdLoad(this);
            }
        });
    }
}
