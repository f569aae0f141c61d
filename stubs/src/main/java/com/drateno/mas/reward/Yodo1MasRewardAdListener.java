// Stand-in for Yodo1 MAS's rewarded-ad listener (ad mediation service, not rebuilt).
package com.drateno.mas.reward;

public interface Yodo1MasRewardAdListener {
    void onAdLoaded();

    void onAdOpened();

    void onAdRewardEarned();

    void onAdClosed();

    void onAdError(String error);
}
