/*
 * Acts as a small service locator for the feed package. It lazily creates two FeedObjectsHolder
 * instances, one for ads and one for articles, on a single process-wide instance. Other lookups
 * are forwarded to the benefit component of the SDK singleton. Because the holders live as long as
 * that instance, removeFeedObjects is how a unit's cached objects get dropped.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchCpsCategoryUseCase;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase;

public class Injection {
    private static Injection instance;

    private FeedObjectsHolder articleFeedObjectsHolder;
    private FeedObjectsHolder adFeedObjectsHolder;

    /**
     * Skips holders that were never created, so clearing does not create them.
     */
    static void removeFeedObjects(String unitId) {
        if (getInstance().articleFeedObjectsHolder != null) {
            getInstance().articleFeedObjectsHolder.remove(unitId);
        }
        if (getInstance().adFeedObjectsHolder != null) {
            getInstance().adFeedObjectsHolder.remove(unitId);
        }
    }

    /**
     * The holder is created on the first call and reused afterwards, so every caller shares one ad
     * holder.
     */
    static FeedObjectsHolder getAdFeedObjectsHolder() {
        Injection injection = getInstance();
        if (injection.adFeedObjectsHolder == null) {
            injection.adFeedObjectsHolder = new FeedObjectsHolder();
        }
        return injection.adFeedObjectsHolder;
    }

    static BaseRewardUseCase getBaseRewardUseCase() {
        return BuzzAdBenefit.getInstance().getBenefitComponent().fetchBaseRewardUseCase();
    }

    static FetchCpsCategoryUseCase getFetchCpsCategoryUseCase() {
        return BuzzAdBenefit.getInstance().getBenefitComponent().fetchCpsCategoryUseCase();
    }

    /**
     * The class lock guards only the creation of the instance; the field is returned after the
     * block.
     */
    private static Injection getInstance() {
        synchronized (Injection.class) {
            if (instance == null) {
                instance = new Injection();
            }
        }
        return instance;
    }

    static UnitManager getUnitManager() {
        return BuzzAdBenefit.getInstance().getBenefitComponent().unitManager();
    }

    public static PrivacyPolicyUseCase getPrivacyPolicyUseCase() {
        return BuzzAdBenefit.getInstance().getBenefitComponent().privacyPolicyUseCase();
    }

    /**
     * Same lazy pattern as the ad holder, but a separate instance, so ad and article entries for
     * one unit id never mix.
     */
    static FeedObjectsHolder getArticleFeedObjectsHolder() {
        Injection injection = getInstance();
        if (injection.articleFeedObjectsHolder == null) {
            injection.articleFeedObjectsHolder = new FeedObjectsHolder();
        }
        return injection.articleFeedObjectsHolder;
    }
}
