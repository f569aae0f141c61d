/*
 * Loads articles and ads for one feed unit through two loaders and reports both results together
 * to a single listener. load clears the previous results and starts the article request only when
 * the config enables articles; otherwise it sets an empty article list at once. It always starts
 * the ad request. Each callback stores its list, using an empty list on error, and then calls
 * notifyIfComplete, which fires only once both lists are set. The listener is cleared after it is
 * called, so each registration gets at most one callback.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle;
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticleLoader;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoaderParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FeedObjectsLoader {
    private NativeAdLoader adLoader;
    private NativeArticleLoader articleLoader;
    private final FeedConfig config;

    @Nullable
    private OnFeedObjectsLoadedListener listener;

    @Nullable
    private List<NativeArticle> articles;

    @Nullable
    private List<NativeAd> ads;

    @Nullable
    private AdError articleError;

    @Nullable
    private AdError adError;

    /**
     * Builds both loaders for the config's unit id.
     */
    public FeedObjectsLoader(FeedConfig config) {
        this(new NativeAdLoader(config.getUnitId()), new NativeArticleLoader(config.getUnitId()), config);
    }

    public FeedObjectsLoader(NativeAdLoader adLoader, NativeArticleLoader articleLoader, FeedConfig config) {
        this.adLoader = adLoader;
        this.articleLoader = articleLoader;
        this.config = config;
    }

    public void load() {
        load(true);
    }

    public void load(boolean articlesAdsEnabled) {
        load(articlesAdsEnabled, null, null);
    }

    /**
     * Clearing all four fields first makes notifyIfComplete wait for both results of this call
     * instead of reusing earlier ones. articleAdsEnabled goes to the article loader and also
     * becomes the refresh flag of the ad request.
     */
    public void load(boolean articleAdsEnabled, @Nullable String revenueType, @Nullable String cpsCategory) {
        ads = null;
        articles = null;
        adError = null;
        articleError = null;
        if (config.isArticlesEnabled()) {
            articleLoader.loadArticles(new NativeArticleLoader.OnArticlesLoadedListener() {
                        @Override
                        public void onArticlesLoaded(Collection<NativeArticle> articles) {
                            FeedObjectsLoader.this.articles = new ArrayList<>(articles);
                            notifyIfComplete();
                        }

                        @Override
                        public void onLoadError(AdError adError) {
                            FeedObjectsLoader.this.articles = new ArrayList<>();
                            FeedObjectsLoader.this.articleError = adError;
                            notifyIfComplete();
                        }
                    },
                    30,
                    config.getArticleCategories(),
                    articleAdsEnabled);
        } else {
            // With the article list set right away, completion depends on the ad request alone.
            articles = new ArrayList<>();
        }
        adLoader.loadAds(new NativeAdLoader.OnAdsLoadedListener() {
            @Override
            public void onAdsLoaded(Collection<NativeAd> adList) {
                FeedObjectsLoader.this.ads = new ArrayList<>(adList);
                notifyIfComplete();
            }

            @Override
            public void onLoadError(AdError adError) {
                FeedObjectsLoader.this.ads = new ArrayList<>();
                FeedObjectsLoader.this.adError = adError;
                notifyIfComplete();
            }
        }, new NativeAdLoaderParams.Builder()
                .count(null)
                .imageTypesEnabled(config.isImageTypeEnabled())
                .refresh(articleAdsEnabled)
                .sdkTypeEnabled(true)
                .sdkBannerLargeTypeEnabled(true)
                .revenueTypes(revenueType)
                .cpsCategory(cpsCategory)
                .build()
        );
    }

    public void setOnFeedObjectsLoadedListener(@Nullable OnFeedObjectsLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns early without a listener, so a result that arrives before a listener is set is not
     * delivered by that callback.
     */
    private void notifyIfComplete() {
        if (listener == null) {
            return;
        }

        if (ads == null || articles == null) {
            return;
        }

        // An error is reported only when the ad request failed and either articles are disabled or
        // the article request failed too. Example: if ads fail but articles load,
        // onFeedObjectsLoaded gets an empty ad list and the articles. If articles fail but ads
        // load, it gets the ads and an empty article list.
        if (adError != null && (!config.isArticlesEnabled() || articleError != null)) {
            listener.onError(adError);
            listener = null;
        } else {
            listener.onFeedObjectsLoaded(ads, articles);
            listener = null;
        }
    }

    public interface OnFeedObjectsLoadedListener {
        void onFeedObjectsLoaded(@NonNull List<NativeAd> ads, @NonNull List<NativeArticle> articles);
        void onError(AdError adError);
    }
}
