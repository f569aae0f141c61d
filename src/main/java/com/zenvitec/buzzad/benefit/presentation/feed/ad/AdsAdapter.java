package com.zenvitec.buzzad.benefit.presentation.feed.ad;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvitec.buzzad.benefit.presentation.media.CtaPresenter;
import com.zenvitec.buzzad.benefit.presentation.media.MediaView;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;

/**
 * Builds and binds the feed's ad rows. Binding goes through the NativeAd overload; getItemCount
 * returns 0 unless a subclass overrides it.
 */
public abstract class AdsAdapter<T extends AdsAdapter.NativeAdViewHolder> extends RecyclerView.Adapter<T> {
    private NativeAdView.OnNativeAdEventListener onNativeAdEventListener;

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Does nothing. Bind ads through {@link #onBindViewHolder(NativeAdViewHolder, NativeAd)} instead.
     */
    @Override
    @Deprecated
    public void onBindViewHolder(@NonNull T holder, int position) {
    }

    public abstract void onBindViewHolder(NativeAdViewHolder holder, NativeAd nativeAd);

    /** Told of every event of the ads this adapter binds. */
    public void setOnNativeAdEventListener(NativeAdView.OnNativeAdEventListener listener) {
        this.onNativeAdEventListener = listener;
    }

    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public NativeAdViewHolder(NativeAdView itemView) {
            super(itemView);
        }
    }

    /** Keeps a row's media view showing its creative when a video stops. */
    protected class VideoEventListener implements MediaView.OnVideoEventListener {
        private final MediaView mediaView;

        public VideoEventListener(MediaView mediaView) {
            this.mediaView = mediaView;
        }

        @Override
        public void onVideoStarted() {
        }

        @Override
        public void onVideoFinished() {
            mediaView.setCreative(mediaView.getCreative());
        }
    }

    /** Rebinds a row's call to action as the ad's state changes and passes every event on. */
    protected class NativeAdEventListener implements NativeAdView.OnNativeAdEventListener {
        private final CtaPresenter ctaPresenter;

        public NativeAdEventListener(CtaPresenter ctaPresenter) {
            this.ctaPresenter = ctaPresenter;
        }

        @Override
        public void onImpressed(NativeAdView view, NativeAd nativeAd) {
            if (onNativeAdEventListener != null) onNativeAdEventListener.onImpressed(view, nativeAd);
        }

        @Override
        public void onClicked(NativeAdView view, NativeAd nativeAd) {
            ctaPresenter.bind(nativeAd);
            if (onNativeAdEventListener != null) onNativeAdEventListener.onClicked(view, nativeAd);
        }

        @Override
        public void onRewardRequested(NativeAdView view, NativeAd nativeAd) {
            if (onNativeAdEventListener != null) onNativeAdEventListener.onRewardRequested(view, nativeAd);
        }

        @Override
        public void onRewarded(NativeAdView view, NativeAd nativeAd, RewardResult rewardResult) {
            if (onNativeAdEventListener != null) onNativeAdEventListener.onRewarded(view, nativeAd, rewardResult);
        }

        @Override
        public void onParticipated(NativeAdView view, NativeAd nativeAd) {
            ctaPresenter.bind(nativeAd);
            if (onNativeAdEventListener != null) onNativeAdEventListener.onParticipated(view, nativeAd);
        }
    }
}
