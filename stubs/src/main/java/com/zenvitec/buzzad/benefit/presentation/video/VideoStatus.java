// Stand-in for the reward-ad SDK's video playback status.
package com.zenvitec.buzzad.benefit.presentation.video;

public final class VideoStatus {
    private final boolean muted;

    public VideoStatus(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}
