/*
 * Turns a VAST video creative and the player settings into the starting redux state for the video
 * player. buildFromVastCreative fills the campaign, config, video, thumbnail and UI resource
 * sub-states and nests them in a BuzzVideoState. Two private extensions turn the creative's
 * autoplay code and template type into the player's enums. Missing creative fields fall back to
 * empty values, landscape layout and no replay.
 */
package com.zenvitec.buzzad.benefit.presentation.video

import com.zenvitec.buzzad.benefit.core.models.AutoplayType
import com.zenvitec.buzzad.benefit.core.models.CreativeVastVideo
import com.zenvitec.buzzad.benefit.core.models.CreativeVideo
import com.zenvitec.buzzad.benefit.nativead.R
import com.zenvitec.buzzad.benefit.presentation.video.data.mapper.VideoUiConfigMapper
import com.zenvitec.buzzvideo.model.VideoUiConfig
import com.zenvitec.buzzvideo.redux.AutoPlayType
import com.zenvitec.buzzvideo.redux.BuzzVideoAppState
import com.zenvitec.buzzvideo.redux.BuzzVideoState
import com.zenvitec.buzzvideo.redux.CampaignState
import com.zenvitec.buzzvideo.redux.ConfigState
import com.zenvitec.buzzvideo.redux.TemplateType
import com.zenvitec.buzzvideo.redux.ThumbnailState
import com.zenvitec.buzzvideo.redux.UiResourceState
import com.zenvitec.buzzvideo.redux.VideoState

object StateBuilder {
    fun buildFromVastCreative(
        creative: CreativeVastVideo,
        videoUIConfig: VideoUIConfig?,
        videoStatus: VideoStatus
    ): BuzzVideoAppState {
        // orEmpty turns null fields into empty values, so these never hold null; for example, a
        // creative with no templateType is shown as Landscape.
        val campaignState = CampaignState(
            videoUrl = creative.clickUrl.orEmpty(),
            vastTag = creative.vastTag.orEmpty(),
            vastClickThrough = creative.vastClickThrough.orEmpty(),
            vastClickTrackings = creative.vastClickTrackings.orEmpty(),
            templateType = (creative.templateType ?: CreativeVideo.TemplateType.LANDSCAPE).toTemplateType(),
            allowReplay = creative.allowReplay ?: false
        )
        // The creative stores autoplay as an Int code, which toAutoPlayType parses before mapping.
        val configState = ConfigState(autoPlayType = creative.autoplay.toAutoPlayType())
        // The mute state sets the starting volume: muted gives 0.0, otherwise full volume 1.0.
        val videoState = VideoState(
            volume = if (videoStatus.isMuted) 0.0f else 1.0f
        )
        val thumbnailState = ThumbnailState(imageUrl = creative.thumbnailUrl.orEmpty())
        // The mapper gets the nullable config as passed, and the next line then overwrites the
        // progress resource with this drawable, whatever the config held.
        val videoUiConfig: VideoUiConfig = VideoUiConfigMapper.transform(videoUIConfig)
        videoUiConfig.rewardProgressInnerTextResId = R.drawable.bz_bg_video_progress
        val uiResourceState = UiResourceState(videoUiConfig = videoUiConfig)
        val buzzVideoState = BuzzVideoState(
            videoState = videoState,
            thumbnailState = thumbnailState,
            campaignState = campaignState,
            uiResourceState = uiResourceState,
            configState = configState
        )
        return BuzzVideoAppState(buzzVideoState = buzzVideoState)
    }

    private fun Int.toAutoPlayType(): AutoPlayType {
        // Each of the three AutoplayType values maps to one player type; what happens with an
        // unknown code depends on AutoplayType.valueOf.
        return when (AutoplayType.valueOf(this)) {
            AutoplayType.ON_WIFI -> AutoPlayType.EnabledOnWifi
            AutoplayType.ENABLED -> AutoPlayType.EnabledAlways
            AutoplayType.DISABLED -> AutoPlayType.Disabled
        }
    }

    private fun CreativeVideo.TemplateType.toTemplateType(): TemplateType {
        // One-to-one mapping; the when has no else branch, so a new template type would need its
        // own branch here before this compiles.
        return when (this) {
            CreativeVideo.TemplateType.VERTICAL -> TemplateType.Vertical
            CreativeVideo.TemplateType.LANDSCAPE -> TemplateType.Landscape
        }
    }
}
