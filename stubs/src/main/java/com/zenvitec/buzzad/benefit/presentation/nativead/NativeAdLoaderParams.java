// Stand-in for the reward-ad SDK's ad request parameters.
package com.zenvitec.buzzad.benefit.presentation.nativead;

public final class NativeAdLoaderParams {
    final Integer count;
    final boolean imageTypesEnabled;
    final boolean refresh;
    final boolean sdkTypeEnabled;
    final boolean sdkBannerLargeTypeEnabled;
    final String revenueTypes;
    final String cpsCategory;

    private NativeAdLoaderParams(Builder b) {
        count = b.count;
        imageTypesEnabled = b.imageTypesEnabled;
        refresh = b.refresh;
        sdkTypeEnabled = b.sdkTypeEnabled;
        sdkBannerLargeTypeEnabled = b.sdkBannerLargeTypeEnabled;
        revenueTypes = b.revenueTypes;
        cpsCategory = b.cpsCategory;
    }

    public static final class Builder {
        private Integer count;
        private boolean imageTypesEnabled = true;
        private boolean refresh;
        private boolean sdkTypeEnabled;
        private boolean sdkBannerLargeTypeEnabled;
        private String revenueTypes;
        private String cpsCategory;

        public Builder count(Integer count) {
            this.count = count;
            return this;
        }

        public Builder imageTypesEnabled(boolean imageTypesEnabled) {
            this.imageTypesEnabled = imageTypesEnabled;
            return this;
        }

        public Builder refresh(boolean refresh) {
            this.refresh = refresh;
            return this;
        }

        public Builder sdkTypeEnabled(boolean sdkTypeEnabled) {
            this.sdkTypeEnabled = sdkTypeEnabled;
            return this;
        }

        public Builder sdkBannerLargeTypeEnabled(boolean sdkBannerLargeTypeEnabled) {
            this.sdkBannerLargeTypeEnabled = sdkBannerLargeTypeEnabled;
            return this;
        }

        public Builder revenueTypes(String revenueTypes) {
            this.revenueTypes = revenueTypes;
            return this;
        }

        public Builder cpsCategory(String cpsCategory) {
            this.cpsCategory = cpsCategory;
            return this;
        }

        public NativeAdLoaderParams build() {
            return new NativeAdLoaderParams(this);
        }
    }
}
