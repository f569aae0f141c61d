// Stand-in for the video player module's state tree, which a player would be started from.
package com.zenvitec.buzzvideo.redux

import com.zenvitec.buzzvideo.model.VideoUiConfig

data class BuzzVideoAppState(val buzzVideoState: BuzzVideoState)

data class BuzzVideoState(
    val videoState: VideoState,
    val thumbnailState: ThumbnailState,
    val campaignState: CampaignState,
    val uiResourceState: UiResourceState,
    val configState: ConfigState,
)

data class VideoState(val volume: Float)

data class ThumbnailState(val imageUrl: String)

data class CampaignState(
    val videoUrl: String,
    val vastTag: String,
    val vastClickThrough: String,
    val vastClickTrackings: List<String>,
    val templateType: TemplateType,
    val allowReplay: Boolean,
)

data class UiResourceState(val videoUiConfig: VideoUiConfig)

data class ConfigState(val autoPlayType: AutoPlayType)

enum class AutoPlayType { EnabledOnWifi, EnabledAlways, Disabled }

enum class TemplateType { Vertical, Landscape }
