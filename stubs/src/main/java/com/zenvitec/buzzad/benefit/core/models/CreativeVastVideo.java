// Stand-in for the reward-ad SDK's VAST video creative: the fields the video player's state is built from.
package com.zenvitec.buzzad.benefit.core.models;

import java.util.List;

public class CreativeVastVideo extends CreativeVideo {
    private final String clickUrl;
    private final String vastTag;
    private final String vastClickThrough;
    private final List<String> vastClickTrackings;
    private final TemplateType templateType;
    private final Boolean allowReplay;
    private final int autoplay;
    private final String thumbnailUrl;

    public CreativeVastVideo(String clickUrl, String vastTag, String vastClickThrough, List<String> vastClickTrackings,
                             TemplateType templateType, Boolean allowReplay, int autoplay, String thumbnailUrl) {
        this.clickUrl = clickUrl;
        this.vastTag = vastTag;
        this.vastClickThrough = vastClickThrough;
        this.vastClickTrackings = vastClickTrackings;
        this.templateType = templateType;
        this.allowReplay = allowReplay;
        this.autoplay = autoplay;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getVastTag() {
        return vastTag;
    }

    public String getVastClickThrough() {
        return vastClickThrough;
    }

    public List<String> getVastClickTrackings() {
        return vastClickTrackings;
    }

    public TemplateType getTemplateType() {
        return templateType;
    }

    public Boolean getAllowReplay() {
        return allowReplay;
    }

    public int getAutoplay() {
        return autoplay;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
