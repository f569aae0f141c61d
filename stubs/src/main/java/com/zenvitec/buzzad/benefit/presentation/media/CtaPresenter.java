// Stand-in for the reward-ad SDK's call-to-action presenter: the CTA text follows the ad's state.
package com.zenvitec.buzzad.benefit.presentation.media;

import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.nativead.R;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;

import java.util.Locale;

public final class CtaPresenter {
    private final CtaView ctaView;

    public CtaPresenter(CtaView ctaView) {
        this.ctaView = ctaView;
    }

    public void bind(NativeAd nativeAd) {
        if (ctaView == null) return;
        Ad ad = nativeAd.getAd();
        if (nativeAd.isClicked() && ad.isActionType() && !nativeAd.isParticipated()) {
            ctaView.setText(ctaView.getContext().getString(R.string.bz_action_ad_participating));
        } else if (ad.getReward() > 0 && nativeAd.isParticipated()) {
            ctaView.setText(ctaView.getContext().getString(R.string.bz_cta_done));
        } else if (nativeAd.getAvailableReward() > 0) {
            ctaView.setText(String.format(Locale.US, "+%,d %s", nativeAd.getAvailableReward(), ad.getCallToAction()));
        } else {
            ctaView.setText(ad.getCallToAction());
        }
    }
}
