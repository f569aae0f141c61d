// Stand-in for Kakao AdFit's native ad media view.
package com.kakao.adfit.ads.na;

import android.content.Context;
import android.widget.FrameLayout;

public class AdFitMediaView extends FrameLayout {
    public AdFitMediaView(Context context) {
        super(context);
    }
}
