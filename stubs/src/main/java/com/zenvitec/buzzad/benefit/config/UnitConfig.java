// Stand-in for the reward-ad SDK's per-unit configuration type (a feed's FeedConfig is one).
package com.zenvitec.buzzad.benefit.config;

public interface UnitConfig {
    String getUnitId();
}
