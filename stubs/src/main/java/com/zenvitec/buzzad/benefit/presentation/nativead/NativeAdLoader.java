// Stand-in for the reward-ad SDK's ad loader: pages through the unit's ads in AdInventory that match the
// request (revenue types, shopping category, ad-network types), answering on the main thread; nothing left
// to serve is a load error (no fill).
package com.zenvitec.buzzad.benefit.presentation.nativead;

import android.os.Handler;
import android.os.Looper;

import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.ad.AdInventory;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.CreativeBannerSdk;
import com.zenvitec.buzzad.benefit.core.models.CreativeSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class NativeAdLoader {
    public interface OnAdsLoadedListener {
        void onAdsLoaded(Collection<NativeAd> ads);

        void onLoadError(AdError adError);
    }

    private static final int PAGE_SIZE = 10;
    private final String unitId;
    private final Set<String> served = new HashSet<>();

    public NativeAdLoader(String unitId) {
        this.unitId = unitId;
    }

    public void loadAds(OnAdsLoadedListener listener, NativeAdLoaderParams params) {
        if (params.refresh) served.clear();
        int count = params.count == null ? PAGE_SIZE : params.count;
        List<NativeAd> page = new ArrayList<>();
        for (Ad ad : AdInventory.ads(unitId)) {
            if (page.size() < count && matches(ad, params) && served.add(ad.getId())) page.add(new NativeAd(unitId, ad));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (page.isEmpty()) listener.onLoadError(new AdError(new IllegalStateException("No fill")));
            else listener.onAdsLoaded(page);
        });
    }

    private static boolean matches(Ad ad, NativeAdLoaderParams params) {
        if (params.revenueTypes != null && !Arrays.asList(params.revenueTypes.split(",")).contains(ad.getRevenueType())) return false;
        if (params.cpsCategory != null && (ad.getProduct() == null || !params.cpsCategory.equals(ad.getProduct().getCategory()))) return false;
        if (ad.getCreative() instanceof CreativeSdk) return params.sdkTypeEnabled;
        if (ad.getCreative() instanceof CreativeBannerSdk) return params.sdkBannerLargeTypeEnabled;
        return params.imageTypesEnabled;
    }
}
