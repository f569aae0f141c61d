// Stand-in for the video player module's UI settings (the player itself is not in this tree).
package com.zenvitec.buzzvideo.model

class VideoUiConfig(var rewardProgressInnerTextResId: Int)
