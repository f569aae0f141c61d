// Stand-in for Facebook Audience Network's AdSize (ad service, not rebuilt): the banner sizes the app asks for.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    private final int height;

    AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
