package com.zenvitec.buzzad.benefit.presentation.feed.config;

/**
 * Where the feed shows its banner ad: nowhere, in the header, or over the list.
 */
public class FeedBannerConfig {
    public enum Placement {
        NONE, HEADER, OVERLAY
    }

    private final Placement placement;

    public FeedBannerConfig(Placement placement) {
        this.placement = placement;
    }

    public Placement getPlacement() {
        return placement;
    }
}
