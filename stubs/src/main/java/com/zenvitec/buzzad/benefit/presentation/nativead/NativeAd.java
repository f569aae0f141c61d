// Stand-in for the reward-ad SDK's served ad: the campaign plus what the user did with it (seen, clicked,
// rewarded). Identity equality, as each serve is its own object.
package com.zenvitec.buzzad.benefit.presentation.nativead;

import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign;

public final class NativeAd implements NativeCampaign {
    private static final long LIFETIME_MS = 60 * 60 * 1000L;

    private final String unitId;
    private final Ad ad;
    private final long servedAt = System.currentTimeMillis();
    boolean impressed;
    boolean clicked;
    boolean participated;

    public NativeAd(String unitId, Ad ad) {
        this.unitId = unitId;
        this.ad = ad;
    }

    @Override
    public String getUnitId() {
        return unitId;
    }

    public Ad getAd() {
        return ad;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() - servedAt > LIFETIME_MS;
    }

    public int getAvailableReward() {
        return participated ? 0 : ad.getReward();
    }

    public boolean isImpressed() {
        return impressed;
    }

    public boolean isClicked() {
        return clicked;
    }

    public boolean isParticipated() {
        return participated;
    }
}
