// Stand-in for the reward-ad SDK's point settings: how many points a redeem needs.
package com.zenvitec.buzzad.benefit.core.point;

public final class BuzzAdPointConfig {
    private final int minRedeemAmount;

    public BuzzAdPointConfig(int minRedeemAmount) {
        this.minRedeemAmount = minRedeemAmount;
    }

    public int getMinRedeemAmount() {
        return minRedeemAmount;
    }
}
