// Stand-in for the reward-ad SDK's content article.
package com.zenvitec.buzzad.benefit.core.models;

public final class Article {
    private final String id;
    private final String title;
    private final String imageUrl;
    private final String clickUrl;

    public Article(String id, String title, String imageUrl, String clickUrl) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
