// Stand-in for the reward-ad SDK's shopping-category request: the distinct product categories of the
// shopping (CPS) ads on offer.
package com.zenvitec.buzzad.benefit.core.ad.domain.usecase;

import com.zenvitec.buzzad.benefit.core.ad.AdInventory;
import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType;
import com.zenvitec.buzzad.benefit.core.models.Ad;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Single;

public final class FetchCpsCategoryUseCase {
    public Single<List<String>> invoke() {
        return Single.fromCallable(() -> {
            Set<String> categories = new LinkedHashSet<>();
            for (Ad ad : AdInventory.allAds()) {
                if (AdRevenueType.getAdRevenueTypeFromName(ad.getRevenueType()) == AdRevenueType.CPS
                        && ad.getProduct() != null && ad.getProduct().getCategory() != null) {
                    categories.add(ad.getProduct().getCategory());
                }
            }
            return new ArrayList<>(categories);
        });
    }
}
