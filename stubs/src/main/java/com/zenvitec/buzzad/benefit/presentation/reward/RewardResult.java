// Stand-in for the reward-ad SDK's reward outcome.
package com.zenvitec.buzzad.benefit.presentation.reward;

public enum RewardResult {
    SUCCESS, ALREADY_PARTICIPATED
}
