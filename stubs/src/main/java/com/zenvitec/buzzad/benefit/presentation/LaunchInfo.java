// Stand-in for the reward-ad SDK's landing request: the page and the campaign it belongs to.
package com.zenvitec.buzzad.benefit.presentation;

import android.net.Uri;

import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.Article;

public final class LaunchInfo {
    private final Uri uri;
    private final String unitId;
    private final Ad ad;
    private final Article article;

    private LaunchInfo(Builder b) {
        uri = b.uri;
        unitId = b.unitId;
        ad = b.ad;
        article = b.article;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUnitId() {
        return unitId;
    }

    public Ad getAd() {
        return ad;
    }

    public Article getArticle() {
        return article;
    }

    public static final class Builder {
        private final Uri uri;
        private String unitId;
        private Ad ad;
        private Article article;

        public Builder(Uri uri) {
            this.uri = uri;
        }

        public Builder unitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        public Builder ad(Ad ad) {
            this.ad = ad;
            return this;
        }

        public Builder article(Article article) {
            this.article = article;
            return this;
        }

        public LaunchInfo build() {
            return new LaunchInfo(this);
        }
    }
}
