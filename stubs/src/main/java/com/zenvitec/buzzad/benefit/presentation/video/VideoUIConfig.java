// Stand-in for the reward-ad SDK's video UI settings given by the host.
package com.zenvitec.buzzad.benefit.presentation.video;

public final class VideoUIConfig {
}
