package com.zenvitec.buzzad.benefit.presentation.feed.blender

import com.zenvitec.buzzad.benefit.core.unit.BenefitSettings
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/**
 * Ads in their order with one article after every `articleInterval` ads; articles left over follow
 * the last ad.
 */
internal class DefaultBlender(private val settings: BenefitSettings) : Blender {
    override fun blend(ads: List<NativeAd>, articles: List<NativeArticle>): Collection<FeedListItem> {
        val interval = settings.articleInterval.coerceAtLeast(1)
        val rest = articles.iterator()
        val items = mutableListOf<FeedListItem>()
        ads.forEachIndexed { index, ad ->
            items.add(FeedListItem(nativeAd = ad))
            if ((index + 1) % interval == 0 && rest.hasNext()) items.add(FeedListItem(nativeArticle = rest.next()))
        }
        rest.forEach { items.add(FeedListItem(nativeArticle = it)) }
        return items
    }
}
