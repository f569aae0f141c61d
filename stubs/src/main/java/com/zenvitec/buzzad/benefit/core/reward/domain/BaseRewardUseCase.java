// Stand-in for the reward-ad SDK's feed base reward service: a unit may offer a one-time reward per user,
// which a claim pays into the user's points.
package com.zenvitec.buzzad.benefit.core.reward.domain;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.core.models.BaseReward;
import com.zenvitec.buzzad.benefit.core.point.PointManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.Single;

public final class BaseRewardUseCase {
    private final Map<String, Integer> offers = new HashMap<>();
    private final Set<String> claimed = new HashSet<>();

    public synchronized void offer(String unitId, int amount) {
        offers.put(unitId, amount);
    }

    public Single<BaseReward> fetchFeedBaseReward(String userId, String adId, String userDeviceId, String unitId) {
        return Single.fromCallable(() -> {
            synchronized (this) {
                Integer amount = offers.get(unitId);
                boolean available = amount != null && !claimed.contains(userId + "/" + unitId);
                return new BaseReward(available ? amount : 0);
            }
        });
    }

    public Completable requestBaseReward(String userId, String adId, String userDeviceId, String unitId, BaseReward baseReward) {
        return Completable.fromAction(() -> {
            synchronized (this) {
                if (!claimed.add(userId + "/" + unitId)) throw new IllegalStateException("base reward already received");
            }
            PointManager pointManager = BuzzAdBenefit.getInstance().getCore().getAuthManager().getPointManager();
            if (pointManager != null) pointManager.deposit(baseReward.getAmount());
        });
    }
}
