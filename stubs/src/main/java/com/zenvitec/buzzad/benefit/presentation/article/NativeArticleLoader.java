// Stand-in for the reward-ad SDK's article loader: pages through the unit's articles in AdInventory, answering
// on the main thread; nothing left is a load error (no fill).
package com.zenvitec.buzzad.benefit.presentation.article;

import android.os.Handler;
import android.os.Looper;

import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.ad.AdInventory;
import com.zenvitec.buzzad.benefit.core.models.Article;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class NativeArticleLoader {
    public interface OnArticlesLoadedListener {
        void onArticlesLoaded(Collection<NativeArticle> articles);

        void onLoadError(AdError adError);
    }

    private final String unitId;
    private final Set<String> served = new HashSet<>();

    public NativeArticleLoader(String unitId) {
        this.unitId = unitId;
    }

    public void loadArticles(OnArticlesLoadedListener listener, int count, List<String> categories, boolean refresh) {
        if (refresh) served.clear();
        List<NativeArticle> page = new ArrayList<>();
        for (Article article : AdInventory.articles(unitId)) {
            if (page.size() < count && served.add(article.getId())) page.add(new NativeArticle(unitId, article));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (page.isEmpty()) listener.onLoadError(new AdError(new IllegalStateException("No articles to show")));
            else listener.onArticlesLoaded(page);
        });
    }
}
