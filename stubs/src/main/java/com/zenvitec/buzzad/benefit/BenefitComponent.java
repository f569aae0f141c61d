// Stand-in for the reward-ad SDK's dependency component: hands out the use cases and managers the feed asks for.
package com.zenvitec.buzzad.benefit;

import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchCpsCategoryUseCase;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase;

public final class BenefitComponent {
    private final BaseRewardUseCase baseRewardUseCase = new BaseRewardUseCase();
    private final FetchCpsCategoryUseCase fetchCpsCategoryUseCase = new FetchCpsCategoryUseCase();
    private final UnitManager unitManager = new UnitManager();
    private final PrivacyPolicyUseCase privacyPolicyUseCase;

    BenefitComponent(PrivacyPolicyManager privacyPolicyManager) {
        privacyPolicyUseCase = new PrivacyPolicyUseCase(privacyPolicyManager);
    }

    public BaseRewardUseCase fetchBaseRewardUseCase() {
        return baseRewardUseCase;
    }

    public FetchCpsCategoryUseCase fetchCpsCategoryUseCase() {
        return fetchCpsCategoryUseCase;
    }

    public UnitManager unitManager() {
        return unitManager;
    }

    public PrivacyPolicyUseCase privacyPolicyUseCase() {
        return privacyPolicyUseCase;
    }
}
