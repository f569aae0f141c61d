// Stand-in for the reward-ad SDK's feed base reward: the points a user gets for opening the feed.
package com.zenvitec.buzzad.benefit.core.models;

public final class BaseReward {
    private final int amount;

    public BaseReward(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return "BaseReward(" + amount + ")";
    }
}
