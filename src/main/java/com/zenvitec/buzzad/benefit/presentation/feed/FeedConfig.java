package com.zenvitec.buzzad.benefit.presentation.feed;

import android.content.Context;

import androidx.annotation.ColorRes;

import com.zenvitec.buzzad.benefit.config.UnitConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.ad.DefaultAdsAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.ad.DefaultCpsAdsAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.article.ArticlesAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.article.DefaultArticlesAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.error.FeedErrorViewHolder;
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * How one feed unit looks and behaves. The parts a host may swap (header, error view, ad and
 * article rows) are given as classes with a no-argument constructor and built per screen.
 */
public class FeedConfig implements UnitConfig, Serializable {
    private final String unitId;
    private final String bannerUnitId;
    private final boolean tabUiEnabled;
    private final boolean profileBannerEnabled;
    private final boolean articlesEnabled;
    private final boolean imageTypeEnabled;
    private final boolean autoLoadingEnabled;
    private final boolean filterUiEnabled;
    private final List<String> articleCategories;
    private final String[] tabTextArray;
    private final Class<? extends FeedHeaderViewAdapter> feedHeaderViewAdapterClass;
    private final Class<? extends FeedErrorViewHolder> feedErrorViewHolderClass;
    private final Class<? extends AdsAdapter> adsAdapterClass;
    private final Class<? extends AdsAdapter> cpsAdsAdapterClass;
    private final Class<? extends ArticlesAdapter> articlesAdapterClass;

    private FeedConfig(Builder b) {
        unitId = b.unitId;
        bannerUnitId = b.bannerUnitId;
        tabUiEnabled = b.tabUiEnabled;
        profileBannerEnabled = b.profileBannerEnabled;
        articlesEnabled = b.articlesEnabled;
        imageTypeEnabled = b.imageTypeEnabled;
        autoLoadingEnabled = b.autoLoadingEnabled;
        filterUiEnabled = b.filterUiEnabled;
        articleCategories = b.articleCategories;
        tabTextArray = b.tabTextArray;
        feedHeaderViewAdapterClass = b.feedHeaderViewAdapterClass;
        feedErrorViewHolderClass = b.feedErrorViewHolderClass;
        adsAdapterClass = b.adsAdapterClass;
        cpsAdsAdapterClass = b.cpsAdsAdapterClass;
        articlesAdapterClass = b.articlesAdapterClass;
    }

    @Override
    public String getUnitId() {
        return unitId;
    }

    public String getBannerUnitId() {
        return bannerUnitId;
    }

    public boolean isTabUiEnabled() {
        return tabUiEnabled;
    }

    public boolean isProfileBannerEnabled() {
        return profileBannerEnabled;
    }

    public boolean isArticlesEnabled() {
        return articlesEnabled;
    }

    public boolean isImageTypeEnabled() {
        return imageTypeEnabled;
    }

    public boolean isAutoLoadingEnabled() {
        return autoLoadingEnabled;
    }

    public boolean isFilterUiEnabled() {
        return filterUiEnabled;
    }

    public List<String> getArticleCategories() {
        return articleCategories;
    }

    public String[] getTabTextArray() {
        return tabTextArray;
    }

    @ColorRes
    public int getTabSelectedColor() {
        return R.color.bz_feed_tab_selected_color;
    }

    @ColorRes
    public int getTabDefaultColor() {
        return R.color.bz_feed_tab_default_color;
    }

    public int getTabBackgroundResId() {
        return R.color.bz_feed_tab_background;
    }

    @ColorRes
    public int getFilterTextSelectedColor() {
        return R.color.bz_feed_filter_text_selected;
    }

    @ColorRes
    public int getFilterTextDefaultColor() {
        return R.color.bz_feed_filter_text_default;
    }

    @ColorRes
    public int getFilterBackgroundSelectedColor() {
        return R.color.bz_feed_filter_background_selected;
    }

    @ColorRes
    public int getFilterBackgroundDefaultColor() {
        return R.color.bz_feed_filter_background_default;
    }

    public FeedHeaderViewAdapter buildHeaderViewAdapter() {
        return newInstance(feedHeaderViewAdapterClass);
    }

    public FeedErrorViewHolder buildFeedErrorViewHolder() {
        return newInstance(feedErrorViewHolderClass);
    }

    @SuppressWarnings("unchecked")
    public AdsAdapter<AdsAdapter.NativeAdViewHolder> buildAdsAdapter() {
        return newInstance(adsAdapterClass);
    }

    @SuppressWarnings("unchecked")
    public AdsAdapter<AdsAdapter.NativeAdViewHolder> buildCpsAdsAdapter() {
        return newInstance(cpsAdsAdapterClass);
    }

    @SuppressWarnings("unchecked")
    public ArticlesAdapter<ArticlesAdapter.ArticleViewHolder> buildArticlesAdapter() {
        return newInstance(articlesAdapterClass);
    }

    private static <T> T newInstance(Class<? extends T> type) {
        if (type == null) return null;
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + type.getName(), e);
        }
    }

    public static class Builder {
        private final String unitId;
        private String bannerUnitId;
        private boolean tabUiEnabled;
        private boolean profileBannerEnabled;
        private boolean articlesEnabled;
        private boolean imageTypeEnabled = true;
        private boolean autoLoadingEnabled = true;
        private boolean filterUiEnabled;
        private List<String> articleCategories;
        private String[] tabTextArray;
        private Class<? extends FeedHeaderViewAdapter> feedHeaderViewAdapterClass;
        private Class<? extends FeedErrorViewHolder> feedErrorViewHolderClass;
        private Class<? extends AdsAdapter> adsAdapterClass = DefaultAdsAdapter.class;
        private Class<? extends AdsAdapter> cpsAdsAdapterClass = DefaultCpsAdsAdapter.class;
        private Class<? extends ArticlesAdapter> articlesAdapterClass = DefaultArticlesAdapter.class;

        public Builder(Context context, String unitId) {
            this.unitId = unitId;
            this.tabTextArray = context.getResources().getStringArray(R.array.bz_feed_tab_texts);
        }

        public Builder bannerUnitId(String bannerUnitId) {
            this.bannerUnitId = bannerUnitId;
            return this;
        }

        public Builder tabUiEnabled(boolean tabUiEnabled) {
            this.tabUiEnabled = tabUiEnabled;
            return this;
        }

        public Builder profileBannerEnabled(boolean profileBannerEnabled) {
            this.profileBannerEnabled = profileBannerEnabled;
            return this;
        }

        public Builder articlesEnabled(boolean articlesEnabled) {
            this.articlesEnabled = articlesEnabled;
            return this;
        }

        public Builder autoLoadingEnabled(boolean autoLoadingEnabled) {
            this.autoLoadingEnabled = autoLoadingEnabled;
            return this;
        }

        public Builder filterUiEnabled(boolean filterUiEnabled) {
            this.filterUiEnabled = filterUiEnabled;
            return this;
        }

        public Builder feedHeaderViewAdapterClass(Class<? extends FeedHeaderViewAdapter> type) {
            this.feedHeaderViewAdapterClass = type;
            return this;
        }

        public Builder feedErrorViewHolderClass(Class<? extends FeedErrorViewHolder> type) {
            this.feedErrorViewHolderClass = type;
            return this;
        }

        public Builder adsAdapterClass(Class<? extends AdsAdapter> type) {
            this.adsAdapterClass = type;
            return this;
        }

        public Builder articlesAdapterClass(Class<? extends ArticlesAdapter> type) {
            this.articlesAdapterClass = type;
            return this;
        }

        public FeedConfig build() {
            return new FeedConfig(this);
        }
    }
}
