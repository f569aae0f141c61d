// Stand-in for the reward-ad SDK's ad campaign: what the feed shows and the beacons it fires.
package com.zenvitec.buzzad.benefit.core.models;

import java.util.ArrayList;
import java.util.List;

public final class Ad {
    private final String id;
    private final Creative creative;
    private final String title;
    private final String description;
    private final String iconUrl;
    private final String callToAction;
    private final String landingUrl;
    private final int reward;
    private final boolean actionType;
    private final String revenueType;
    private final List<String> clickBeacons;
    private final List<String> impressionUrls;
    private final Product product;

    private Ad(Builder b) {
        id = b.id;
        creative = b.creative;
        title = b.title;
        description = b.description;
        iconUrl = b.iconUrl;
        callToAction = b.callToAction;
        landingUrl = b.landingUrl;
        reward = b.reward;
        actionType = b.actionType;
        revenueType = b.revenueType;
        clickBeacons = b.clickBeacons;
        impressionUrls = b.impressionUrls;
        product = b.product;
    }

    public String getId() {
        return id;
    }

    public Creative getCreative() {
        return creative;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public int getReward() {
        return reward;
    }

    public boolean isActionType() {
        return actionType;
    }

    public String getRevenueType() {
        return revenueType;
    }

    public List<String> getClickBeacons() {
        return clickBeacons;
    }

    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    public Product getProduct() {
        return product;
    }

    public static final class Builder {
        private final String id;
        private Creative creative = new CreativeImage(null);
        private String title;
        private String description;
        private String iconUrl;
        private String callToAction = "";
        private String landingUrl;
        private int reward;
        private boolean actionType;
        private String revenueType = "CPC";
        private List<String> clickBeacons = new ArrayList<>();
        private List<String> impressionUrls = new ArrayList<>();
        private Product product;

        public Builder(String id) {
            this.id = id;
        }

        public Builder creative(Creative creative) {
            this.creative = creative;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder iconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder callToAction(String callToAction) {
            this.callToAction = callToAction;
            return this;
        }

        public Builder landingUrl(String landingUrl) {
            this.landingUrl = landingUrl;
            return this;
        }

        public Builder reward(int reward) {
            this.reward = reward;
            return this;
        }

        public Builder actionType(boolean actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder revenueType(String revenueType) {
            this.revenueType = revenueType;
            return this;
        }

        public Builder clickBeacons(List<String> clickBeacons) {
            this.clickBeacons = clickBeacons;
            return this;
        }

        public Builder impressionUrls(List<String> impressionUrls) {
            this.impressionUrls = impressionUrls;
            return this;
        }

        public Builder product(Product product) {
            this.product = product;
            return this;
        }

        public Ad build() {
            return new Ad(this);
        }
    }
}
