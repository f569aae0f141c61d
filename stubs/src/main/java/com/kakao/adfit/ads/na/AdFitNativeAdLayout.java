// Stand-in for Kakao AdFit's native ad layout: which of the host's views show which part of the ad.
package com.kakao.adfit.ads.na;

import android.widget.ImageView;
import android.widget.TextView;

public final class AdFitNativeAdLayout {
    final AdFitNativeAdView containerView;
    final TextView titleView;
    final AdFitMediaView mediaView;
    final TextView bodyView;
    final ImageView profileIconView;
    final TextView profileNameView;

    private AdFitNativeAdLayout(Builder b) {
        containerView = b.containerView;
        titleView = b.titleView;
        mediaView = b.mediaView;
        bodyView = b.bodyView;
        profileIconView = b.profileIconView;
        profileNameView = b.profileNameView;
    }

    public static final class Builder {
        private final AdFitNativeAdView containerView;
        private TextView titleView;
        private AdFitMediaView mediaView;
        private TextView bodyView;
        private ImageView profileIconView;
        private TextView profileNameView;

        public Builder(AdFitNativeAdView containerView) {
            this.containerView = containerView;
        }

        public Builder setTitleView(TextView titleView) {
            this.titleView = titleView;
            return this;
        }

        public Builder setMediaView(AdFitMediaView mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public Builder setBodyView(TextView bodyView) {
            this.bodyView = bodyView;
            return this;
        }

        public Builder setProfileIconView(ImageView profileIconView) {
            this.profileIconView = profileIconView;
            return this;
        }

        public Builder setProfileNameView(TextView profileNameView) {
            this.profileNameView = profileNameView;
            return this;
        }

        public AdFitNativeAdLayout build() {
            return new AdFitNativeAdLayout(this);
        }
    }
}
