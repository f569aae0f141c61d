// Stand-in for the reward-ad SDK's creative: what an ad shows (image, video, an ad network's native ad or banner).
package com.zenvitec.buzzad.benefit.core.models;

public abstract class Creative {
}
