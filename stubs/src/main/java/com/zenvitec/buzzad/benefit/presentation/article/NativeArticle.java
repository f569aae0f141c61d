// Stand-in for the reward-ad SDK's article served to a unit.
package com.zenvitec.buzzad.benefit.presentation.article;

import com.zenvitec.buzzad.benefit.core.models.Article;
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign;

public final class NativeArticle implements NativeCampaign {
    private final String unitId;
    private final Article article;

    public NativeArticle(String unitId, Article article) {
        this.unitId = unitId;
        this.article = article;
    }

    @Override
    public String getUnitId() {
        return unitId;
    }

    public Article getArticle() {
        return article;
    }
}
