// Stand-in for the reward-ad SDK's unit settings service.
package com.zenvitec.buzzad.benefit.core.unit;

public final class UnitManager {
    public BenefitSettings getBenefitSettings(String unitId) {
        return new BenefitSettings(4);
    }
}
