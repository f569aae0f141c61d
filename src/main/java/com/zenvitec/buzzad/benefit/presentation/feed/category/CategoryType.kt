package com.zenvitec.buzzad.benefit.presentation.feed.category

import androidx.annotation.StringRes
import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.presentation.feed.R

/** The ad tab's filters and the revenue types each one asks for. */
enum class CategoryType(@StringRes val resourceId: Int, val revenueTypes: Collection<AdRevenueType>) {
    ALL(R.string.bz_feed_category_all, listOf(AdRevenueType.CPA, AdRevenueType.CPC, AdRevenueType.CPM)),
    ACTION(R.string.bz_feed_category_action, listOf(AdRevenueType.CPA)),
    VIEW(R.string.bz_feed_category_view, listOf(AdRevenueType.CPC, AdRevenueType.CPM)),
    ;

    companion object {
        @JvmStatic
        fun getCategoryTypeFromName(name: String): CategoryType? = values().firstOrNull { it.name == name }
    }
}
