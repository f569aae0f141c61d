// Stand-in for the reward-ad SDK's campaign (an ad or an article) served to a unit.
package com.zenvitec.buzzad.benefit.presentation;

public interface NativeCampaign {
    String getUnitId();
}
