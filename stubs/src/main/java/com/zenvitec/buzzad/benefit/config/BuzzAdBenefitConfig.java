// Stand-in for the reward-ad SDK's configuration: the app id, the inquiry page and the units' configs.
package com.zenvitec.buzzad.benefit.config;

import java.util.ArrayList;
import java.util.List;

public final class BuzzAdBenefitConfig {
    private final String appId;
    private final String inquiryUrl;
    private final List<UnitConfig> unitConfigs;

    private BuzzAdBenefitConfig(Builder builder) {
        appId = builder.appId;
        inquiryUrl = builder.inquiryUrl;
        unitConfigs = new ArrayList<>(builder.unitConfigs);
    }

    public String getAppId() {
        return appId;
    }

    public String getInquiryUrl() {
        return inquiryUrl;
    }

    /** The config of that unit if it is of the asked type, else null. */
    public <T> T getUnitConfig(String unitId, Class<T> type) {
        for (UnitConfig config : unitConfigs) {
            if (config.getUnitId().equals(unitId) && type.isInstance(config)) return type.cast(config);
        }
        return null;
    }

    public static final class Builder {
        private final String appId;
        private String inquiryUrl = "http://127.0.0.1/inquiry";
        private final List<UnitConfig> unitConfigs = new ArrayList<>();

        public Builder(String appId) {
            this.appId = appId;
        }

        public Builder inquiryUrl(String inquiryUrl) {
            this.inquiryUrl = inquiryUrl;
            return this;
        }

        public Builder add(UnitConfig unitConfig) {
            unitConfigs.add(unitConfig);
            return this;
        }

        public BuzzAdBenefitConfig build() {
            return new BuzzAdBenefitConfig(this);
        }
    }
}
