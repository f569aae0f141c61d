/*
 * Keeps, per unit id, an in-memory entry holding a loader with the ads and articles stored for it.
 * set replaces an entry outright, while update merges new ads into the stored ones by ad id and
 * replaces the loader and articles. get never returns the stored entry itself: it builds a new
 * FeedObjects whose ad collection is a copy without expired ads. The stored entry keeps its
 * expired ads until it is replaced or removed.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeedObjectsHolder {
    private Map<String, FeedObjects> feedObjectsByKey;

    public FeedObjectsHolder() {
        feedObjectsByKey = new HashMap<>();
    }

    /**
     * Works on a copy, so the collection passed in, including a stored one, is left unchanged. The
     * iterator's own remove lets the list shrink while it is being walked.
     */
    private Collection<NativeAd> filterExpiredAds(Collection<NativeAd> adList) {
        List<NativeAd> resultList = new ArrayList<>(adList);
        for (Iterator<NativeAd> iterator = resultList.iterator(); iterator.hasNext(); ) {
            NativeAd nativeAd = iterator.next();
            if (nativeAd.isExpired()) {
                iterator.remove();
            }
        }
        return resultList;
    }

    /**
     * Returns null when no entry exists for unitId. Otherwise the new wrapper shares the loader
     * and the articles collection with the stored entry, and holds a filtered copy of its ads.
     */
    @Nullable
    public FeedObjects get(String unitId) {
        FeedObjects feedObjects = feedObjectsByKey.get(unitId);
        if (feedObjects == null) {
            return null;
        }
        // The ads an entry was saved with may be null; they are then handed back as null.
        Collection<NativeAd> adList = feedObjects.ads == null ? null : filterExpiredAds(feedObjects.ads);
        return new FeedObjects(feedObjects.loader, adList, feedObjects.articles);
    }

    public void remove(String unitId) {
        feedObjectsByKey.remove(unitId);
    }

    /**
     * Replaces any entry for unitId without merging. update also uses this to store its merged
     * result.
     */
    public void set(
            @NonNull final String unitId,
            @NonNull FeedObjectsLoader loader,
            @Nullable Collection<NativeAd> adList,
            @Nullable Collection<NativeArticle> articleList
    ) {
        feedObjectsByKey.put(unitId, new FeedObjects(loader, adList, articleList));
    }


    /**
     * Stored ads come first, then new ones in their own order, and only the first ad seen for each
     * ad id is kept. Example: stored ids a, b plus new ids b, c give a, b, c, where the stored b
     * stays and the new b is dropped. Duplicate ids inside the stored list are collapsed as well.
     */
    public void update(
            @NonNull final String unitId,
            @NonNull FeedObjectsLoader loader,
            @Nullable Collection<NativeAd> adList,
            @Nullable Collection<NativeArticle> articleList
    ) {
        if (feedObjectsByKey.containsKey(unitId)) {
            FeedObjects loadedFeedObjects = feedObjectsByKey.get(unitId);
            // Only reached if the key maps to null. The new lists are then stored as given, with
            // no merging.
            if (loadedFeedObjects == null) {
                set(unitId, loader, adList, articleList);
                return;
            }
            Set<String> adIds = new HashSet<>();
            List<NativeAd> ads = new ArrayList<>();
            // A null stored ad collection counts as empty.
            for (NativeAd nativeAd: loadedFeedObjects.ads != null ? loadedFeedObjects.ads : new ArrayList<NativeAd>()) {
                if (!adIds.contains(nativeAd.getAd().getId())) {
                    ads.add(nativeAd);
                    adIds.add(nativeAd.getAd().getId());
                }
            }

            // A null adList adds nothing, so only the stored ads are kept.
            if (adList != null) {
                for (NativeAd nativeAd: adList) {
                    if (!adIds.contains(nativeAd.getAd().getId())) {
                        ads.add(nativeAd);
                        adIds.add(nativeAd.getAd().getId());
                    }
                }
            }
            set(unitId, loader, ads, articleList);
        } else {
            set(unitId, loader, adList, articleList);
        }
    }

    /**
     * Value holder for one unit's entry. The loader is fixed, and the ad and article collections
     * are held by reference rather than copied.
     */
    public static class FeedObjects {
        @NonNull
        private final FeedObjectsLoader loader;
        @Nullable
        private Collection<NativeAd> ads;
        @Nullable
        private Collection<NativeArticle> articles;

        public FeedObjects(@NonNull final FeedObjectsLoader loader, @Nullable final Collection<NativeAd> ads, @Nullable final Collection<NativeArticle> articles) {
            this.loader = loader;
            this.ads = ads;
            this.articles = articles;
        }

        @Nullable
        public Collection<NativeAd> getAds() {
            return ads;
        }

        @Nullable
        public Collection<NativeArticle> getArticles() {
            return articles;
        }

        @NonNull
        public FeedObjectsLoader getFeedObjectsLoader() {
            return loader;
        }
    }
}
