// Stand-in for the reward-ad SDK's mapper from the host's video UI settings to the player's.
package com.zenvitec.buzzad.benefit.presentation.video.data.mapper;

import com.zenvitec.buzzad.benefit.presentation.video.VideoUIConfig;
import com.zenvitec.buzzvideo.model.VideoUiConfig;

public final class VideoUiConfigMapper {
    private VideoUiConfigMapper() {
    }

    public static VideoUiConfig transform(VideoUIConfig config) {
        return new VideoUiConfig(0);
    }
}
