package com.zenvitec.buzzad.benefit.presentation.feed.blender

import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/** Mixes a page of ads and articles into feed rows. */
internal interface Blender {
    fun blend(ads: List<NativeAd>, articles: List<NativeArticle>): Collection<FeedListItem>
}
