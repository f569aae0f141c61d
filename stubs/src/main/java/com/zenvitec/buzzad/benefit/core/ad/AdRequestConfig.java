// Stand-in for the reward-ad SDK's single-ad request: which ad types, how many.
package com.zenvitec.buzzad.benefit.core.ad;

import java.util.List;

public final class AdRequestConfig {
    private final List<AdType> supportedTypes;
    private final int count;

    private AdRequestConfig(List<AdType> supportedTypes, int count) {
        this.supportedTypes = supportedTypes;
        this.count = count;
    }

    public List<AdType> getSupportedTypes() {
        return supportedTypes;
    }

    public int getCount() {
        return count;
    }

    public static final class Builder {
        private List<AdType> supportedTypes;
        private int count = 1;

        public Builder supportedTypes(List<AdType> supportedTypes) {
            this.supportedTypes = supportedTypes;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public AdRequestConfig build() {
            return new AdRequestConfig(supportedTypes, count);
        }
    }
}
