// Stand-in for the reward-ad SDK's unit settings: how many ads stand between two articles in the feed.
package com.zenvitec.buzzad.benefit.core.unit;

public final class BenefitSettings {
    private final int articleInterval;

    public BenefitSettings(int articleInterval) {
        this.articleInterval = articleInterval;
    }

    public int getArticleInterval() {
        return articleInterval;
    }
}
