// Stand-in for the reward-ad SDK's ad server: the ads and articles each unit can be served. Empty unless a
// host or a test puts campaigns in; the stand-in loaders answer from here (no fill when empty).
package com.zenvitec.buzzad.benefit.core.ad;

import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.Article;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdInventory {
    private static final Map<String, List<Ad>> ads = new HashMap<>();
    private static final Map<String, List<Article>> articles = new HashMap<>();

    private AdInventory() {
    }

    public static synchronized void putAds(String unitId, Ad... unitAds) {
        ads.computeIfAbsent(unitId, k -> new ArrayList<>()).addAll(Arrays.asList(unitAds));
    }

    public static synchronized void putArticles(String unitId, Article... unitArticles) {
        articles.computeIfAbsent(unitId, k -> new ArrayList<>()).addAll(Arrays.asList(unitArticles));
    }

    public static synchronized List<Ad> ads(String unitId) {
        List<Ad> list = ads.get(unitId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static synchronized List<Ad> allAds() {
        List<Ad> all = new ArrayList<>();
        for (List<Ad> list : ads.values()) all.addAll(list);
        return all;
    }

    public static synchronized List<Article> articles(String unitId) {
        List<Article> list = articles.get(unitId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static synchronized void clear() {
        ads.clear();
        articles.clear();
    }
}
