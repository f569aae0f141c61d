// Stand-in for the reward-ad SDK's ad view: tracks the impression of its ad, opens the landing page on a tap
// of its clickable views, fires the beacons and pays a rewarded ad's points once.
package com.zenvitec.buzzad.benefit.presentation.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.core.point.PointManager;
import com.zenvitec.buzzad.benefit.presentation.common.ImpressionTracker;
import com.zenvitec.buzzad.benefit.presentation.media.MediaView;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NativeAdView extends FrameLayout {
    public interface OnNativeAdEventListener {
        void onImpressed(NativeAdView view, NativeAd nativeAd);

        void onClicked(NativeAdView view, NativeAd nativeAd);

        void onRewardRequested(NativeAdView view, NativeAd nativeAd);

        void onRewarded(NativeAdView view, NativeAd nativeAd, RewardResult rewardResult);

        void onParticipated(NativeAdView view, NativeAd nativeAd);
    }

    private final List<OnNativeAdEventListener> listeners = new ArrayList<>();
    private MediaView mediaView;
    private NativeAd nativeAd;
    private ImpressionTracker impressionTracker;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        if (impressionTracker != null) impressionTracker.destroy();
        impressionTracker = new ImpressionTracker(this, view -> {
            nativeAd.impressed = true;
            BuzzAdBenefit.getInstance().getCore().getCampaignEventDispatcher().dispatch(nativeAd.getAd().getImpressionUrls());
            for (OnNativeAdEventListener l : new ArrayList<>(listeners)) l.onImpressed(this, nativeAd);
        });
    }

    public void setClickableViews(Collection<View> views) {
        for (View view : views) {
            if (view != null) view.setOnClickListener(v -> onAdClicked(true));
        }
    }

    public void addOnNativeAdEventListener(OnNativeAdEventListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /** An ad network's own view was tapped; it opens its landing page itself. */
    public void onSdkAdClicked() {
        onAdClicked(false);
    }

    private void onAdClicked(boolean openLanding) {
        NativeAd ad = nativeAd;
        if (ad == null) return;
        BuzzAdBenefit sdk = BuzzAdBenefit.getInstance();
        ad.clicked = true;
        sdk.getCore().getCampaignEventDispatcher().dispatch(ad.getAd().getClickBeacons());
        if (openLanding && ad.getAd().getLandingUrl() != null) sdk.getLauncher().open(getContext(), ad.getAd().getLandingUrl());
        for (OnNativeAdEventListener l : new ArrayList<>(listeners)) l.onClicked(this, ad);
        if (ad.participated || ad.getAd().getReward() <= 0) return;
        for (OnNativeAdEventListener l : new ArrayList<>(listeners)) l.onRewardRequested(this, ad);
        ad.participated = true;
        PointManager pointManager = sdk.getCore().getAuthManager().getPointManager();
        if (pointManager != null) pointManager.deposit(ad.getAd().getReward());
        for (OnNativeAdEventListener l : new ArrayList<>(listeners)) l.onParticipated(this, ad);
        for (OnNativeAdEventListener l : new ArrayList<>(listeners)) l.onRewarded(this, ad, RewardResult.SUCCESS);
    }
}
