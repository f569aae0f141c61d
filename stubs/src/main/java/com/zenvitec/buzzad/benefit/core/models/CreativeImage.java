// Stand-in for the reward-ad SDK's image creative.
package com.zenvitec.buzzad.benefit.core.models;

public class CreativeImage extends Creative {
    private final String imageUrl;

    public CreativeImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
