/*
 * Drives a feed of CPS ads split into categories. It fetches the category names, keeps one
 * FeedObjectsLoader and one item list per category, and publishes the selected category's list,
 * spotlighted ads, loading and error state, plus the All category's reward total, through
 * LiveData. Construction fetches categories and then loads. load() checks the privacy policy, then
 * either restores the All category from the shared holder when no ads are shown or asks the
 * current category's loader for more. Each result is appended to its category's list with sort,
 * spotlight and privacy-policy rows, and the All category is written back to the holder.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchCpsCategoryUseCase
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedObjectsHolder
import com.zenvitec.buzzad.benefit.presentation.feed.FeedObjectsLoader
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedCpsListItem
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase
import com.zenvitec.lib.BuzzLog
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * feedObjectsHolder may be null, in which case nothing is restored from or saved to a holder.
 */
internal class FeedCpsViewModel(
    context: Context,
    private val feedConfig: FeedConfig,
    private val feedObjectsHolder: FeedObjectsHolder?,
    private val fetchCpsCategoryUseCase: FetchCpsCategoryUseCase,
    private val privacyPolicyUseCase: PrivacyPolicyUseCase,
) : ViewModel() {
    /**
     * Keyed by category name; every successful category fetch replaces all entries, which is what
     * lets the identity check in createLoadedListener drop late results from old loaders.
     */
    private val feedObjectsLoaders: MutableMap<String, FeedObjectsLoader> = mutableMapOf()
    /**
     * appendAds mutates these lists in place and hands the same instance to feedListItems, so the
     * shown list and the map entry are one object.
     */
    private val categoryListItems: MutableMap<String, MutableList<FeedCpsListItem>> = mutableMapOf()
    /**
     * Categories with a request in flight; loadFeedObjects skips a category already in here, and
     * loading stays true while any entry remains.
     */
    private val loadingCategories: MutableSet<String> = mutableSetOf()

    private val allCategory = context.getString(R.string.bz_feed_category_all)
    var currentCategory: String = allCategory

    private val categories: MutableList<String> = mutableListOf()
    val categoryData: MutableLiveData<List<String>> = MutableLiveData()
    val feedListItems: MutableLiveData<List<FeedCpsListItem>?> = MutableLiveData()
    val spotlightedAds: MutableLiveData<List<NativeAd>> = MutableLiveData()
    val loading: MutableLiveData<Boolean> = MutableLiveData(false)
    val error: MutableLiveData<AdError> = MutableLiveData()
    val lastLoadedItemCount: MutableLiveData<Int> = MutableLiveData()
    val totalReward = MutableLiveData<Int>()

    init {
        // Loading starts whether the category fetch succeeds or fails, since both callbacks call
        // load(false).
        fetchCategories().subscribe({ load(false) }, { load(false) })
    }

    fun load(refresh: Boolean) {
        // This check comes first, so even a refresh is refused without consent.
        if (!privacyPolicyUseCase.isAccepted) {
            error.value = AdError(IllegalStateException("Privacy Policy is not accepted"))
            return
        }

        // A refresh never calls a loader directly: reset() refetches categories, and that fetch's
        // completion calls load(false).
        if (refresh) {
            reset()
            return
        }
        // The holder is tried first; only when it restores nothing does a network load run.
        if (!loadFromHolder()) {
            loadFeedObjects(refresh)
        }
    }

    private fun reset() {
        feedObjectsHolder?.remove(feedConfig.unitId)
        feedListItems.value = null
        // Refetching categories replaces every loader and list item map entry and resets
        // currentCategory to the All category; the load waits for it, so that the new entries
        // don't wipe its answer.
        fetchCategories().subscribe({ load(false) }, { load(false) })
        error.value = null
        loading.value = false
        lastLoadedItemCount.value = 0
    }

    fun onCategoryChanged(category: String) {
        if (category == currentCategory) {
            return
        }

        currentCategory = category
        val items = categoryListItems[category] ?: emptyList()
        feedListItems.value = items
        spotlightedAds.value = emptyList()
        addSortItem(items.toMutableList())
        updateSpotlightedAds(category, items.toMutableList())
        lastLoadedItemCount.value = countNativeAdItems()

        val lastVisiblePosition = feedListItems.value?.size ?: 0
        val loadThreshold =
            calculateLoadThreshold(lastVisiblePosition, lastLoadedItemCount.value ?: 0)

        // lastVisiblePosition minus loadThreshold equals (ads × 0.33).toInt() + 1. So with auto
        // loading on, a category showing 3 ads (0.99 → 0, difference 1) loads more, and one
        // showing 4 ads (1.32 → 1, difference 2) does not. A category with no ads always loads.
        if (!itemsAvailable() || (feedConfig.isAutoLoadingEnabled && (lastVisiblePosition - loadThreshold) <= 1)) {
            load(false)
        }
    }

    private fun buildRevenueTypeFilter(): String {
        return AdRevenueType.buildArrayString(*arrayOf(AdRevenueType.CPS))
    }

    private fun loadFeedObjects(refresh: Boolean) {
        // Prevents a second request for the same category while one is pending.
        if (loadingCategories.contains(currentCategory)) {
            return
        }

        loadingCategories.add(currentCategory)
        loading.value = true

        // A category name with no loader in the map requests nothing.
        feedObjectsLoaders[currentCategory]?.apply {
            // A fresh listener is set before each load, so it captures whichever loader is in the
            // map right now.
            setOnFeedObjectsLoadedListener(createLoadedListener(currentCategory))
            load(
                refresh,
                buildRevenueTypeFilter(),
                if (currentCategory != allCategory) currentCategory else null
            )
        }
    }

    private fun fetchCategories(): Completable {
        // The Completable completes on both success and failure, so a subscriber's completion
        // callback always follows.
        return Completable.create { emitter ->
            loading.value = true
            fetchCpsCategoryUseCase.invoke()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    categories.clear()
                    // All is always the first category, ahead of the fetched names.
                    categories.add(allCategory)
                    categories.addAll(it)
                    categories.forEach { category ->
                        feedObjectsLoaders[category] = FeedObjectsLoader(feedConfig)
                        if (feedConfig.isFilterUiEnabled) {
                            // With the filter UI on, each list starts with a row carrying the full
                            // category list.
                            categoryListItems[category] = mutableListOf(
                                FeedCpsListItem.Builder()
                                    .categories(categories)
                                    .build()
                            )
                        } else {
                            categoryListItems[category] = mutableListOf()
                        }
                    }
                    // In-flight markers belong to the replaced loaders, so they are dropped.
                    loadingCategories.clear()
                    currentCategory = allCategory
                    categoryData.value = categories
                    feedListItems.value = categoryListItems[currentCategory]
                    loading.value = false

                    if (!emitter.isDisposed) emitter.onComplete()
                }, {
                    // On failure only the All category gets a fresh loader and an emptied list.
                    categories.clear()
                    categories.add(allCategory)
                    currentCategory = allCategory

                    // On failure, other categories keep their old loaders and lists in the maps;
                    // only All is replaced.
                    feedObjectsLoaders[currentCategory] = FeedObjectsLoader(feedConfig)
                    categoryListItems[currentCategory] = mutableListOf()
                    loadingCategories.remove(currentCategory)

                    feedListItems.value = categoryListItems[currentCategory]
                    loading.value = false

                    if (!emitter.isDisposed) emitter.onComplete()
                })
        }
    }

    private fun saveToHolder() {
        if (currentCategory != allCategory) { // Save All category items only to the holder
            return
        }
        // This runs after a load for any category, but it stores only the All loader and the All
        // ads.
        feedObjectsHolder?.update(
            feedConfig.unitId,
            feedObjectsLoaders[allCategory]!!,
            categoryListItems[allCategory]?.mapNotNull { it.nativeAd } ?: emptyList(),
            null
        )
    }

    private fun createLoadedListener(category: String): FeedObjectsLoader.OnFeedObjectsLoadedListener {
        val loader = feedObjectsLoaders[category]
        return object : FeedObjectsLoader.OnFeedObjectsLoadedListener {
            override fun onFeedObjectsLoaded(ads: List<NativeAd>, articles: List<NativeArticle>) {
                // Results from a loader that a category refetch has since replaced are ignored.
                if (feedObjectsLoaders[category] !== loader) return
                appendAds(category, ads)
                updateTotalReward()
                saveToHolder()
                loadingCategories.remove(category)
                loading.value = loadingCategories.isNotEmpty()
            }

            override fun onError(error: AdError) {
                if (feedObjectsLoaders[category] !== loader) return
                BuzzLog.e("FeedAdViewModel", error.toString())
                loadingCategories.remove(category)
                loading.value = loadingCategories.isNotEmpty()
                // Zeroing this makes the next auto-load margin come only from the item count.
                lastLoadedItemCount.value = 0
                this@FeedCpsViewModel.error.value = error
            }
        }
    }

    private fun loadFromHolder(): Boolean {
        if (currentCategory != allCategory) { // Load only for All category
            return false
        }

        // Returns false when no holder was passed in.
        val holderItem = feedObjectsHolder?.get(feedConfig.unitId) ?: return false

        // Only CPS ads are appended, and adsSize counts only those, so a cache with no CPS ads
        // does not count as restored.
        val cpsAds = holderItem.ads?.filter { ad ->
            AdRevenueType.CPS == AdRevenueType.getAdRevenueTypeFromName(
                ad.ad.revenueType
            )
        } ?: emptyList()
        val adsSize = cpsAds.size

        // The holder is used only when the screen shows no ads yet, so existing ads are never
        // duplicated.
        return if (countNativeAdItems() < 1 && adsSize > 0) {
            appendAds(currentCategory, cpsAds)
            updateTotalReward()
            true
        } else {
            false
        }
    }

    fun itemsAvailable(): Boolean {
        return countNativeAdItems() > 0
    }

    fun shouldAutoLoad(lastVisiblePosition: Int): Boolean {
        val isLoading = loading.value ?: false
        val itemCount = countNativeAdItems()
        // Non-ad rows are subtracted. With 10 ads, 3 other rows and lastVisiblePosition 10,
        // recentItemCount is 7. If 10 were last loaded, the threshold is 10 − 3 − 1 = 6, and 7 > 6
        // triggers loading.
        val recentItemCount = lastVisiblePosition - ((feedListItems.value?.size ?: 0) - itemCount)

        val lastLoadedCount = lastLoadedItemCount.value ?: 0
        val loadThreshold = calculateLoadThreshold(itemCount, lastLoadedCount)
        // itemCount == 0 returns true even while loading or with auto loading off.
        return (feedConfig.isAutoLoadingEnabled && !isLoading && loadThreshold >= 0 && recentItemCount > loadThreshold) || itemCount == 0
    }

    fun updateTotalReward() {
        // Always sums the All category, whichever category just loaded.
        val total = categoryListItems[allCategory]?.sumOf {
            (it.nativeAd?.availableReward ?: 0)
        } ?: 0
        totalReward.value = total
    }

    private fun countNativeAdItems() = feedListItems.value?.count { it.nativeAd != null } ?: 0


    private fun appendAds(category: String, ads: List<NativeAd>) {
        // A missing entry starts a new list, which is stored below.
        val items = categoryListItems[category] ?: mutableListOf()
        items.addAll(ads.map { ad ->
            FeedCpsListItem.Builder()
                .nativeAd(ad)
                .build()
        }.toMutableList())

        // itemsAvailable looks at the list currently shown, which can belong to another category,
        // not at items.
        if (itemsAvailable()) {
            addSortItem(items)
        }

        updateSpotlightedAds(category, items)
        // The privacy-policy row is added at most once per list, after the sort and spotlight
        // rows.
        if (!hasPrivacyPolicyItem(items) && itemsAvailable()) {
            items.add(FeedCpsListItem(showPrivacyPolicy = true))
        }

        categoryListItems[category] = items

        if (category == currentCategory) {
            feedListItems.value = categoryListItems[currentCategory]
            // Only this batch's size is kept; calculateLoadThreshold uses it to size the auto-load
            // margin.
            lastLoadedItemCount.value = ads.size
        }
    }

    private fun updateSpotlightedAds(category: String, feedItems: MutableList<FeedCpsListItem>) {
        var hasSpotlightedItem = false
        val spotlighted = mutableListOf<NativeAd>()

        // Spotlighted ads are collected and skipped; other rows are checked for an existing
        // spotlight marker.
        feedItems.forEach { listItem ->
            listItem.nativeAd?.let { feedItem ->
                if (feedItem.ad?.product?.isSpotlighted == true) {
                    spotlighted.add(feedItem)
                    return@forEach
                }
            }

            if (listItem.showSpotlighted == true) {
                hasSpotlightedItem = true
            }
        }


        // Other categories' spotlighted ads are computed but not published.
        if (category == currentCategory) {
            spotlightedAds.value = spotlighted
        }

        // One marker row is appended once at least two spotlighted ads exist and no marker is
        // present.
        if (!hasSpotlightedItem && spotlighted.size >= 2) {
            feedItems.add(FeedCpsListItem.Builder().showSpotlighted().build())
        }
    }

    private fun addSortItem(feedItems: MutableList<FeedCpsListItem>) {
        var hasSort = false
        feedItems.forEach { listItem ->
            if (listItem.sort == true) {
                hasSort = true
            }
        }

        // Each list gets at most one sort row.
        if (!hasSort) {
            feedItems.add(FeedCpsListItem.Builder().sort().build())
        }
    }

    private fun hasPrivacyPolicyItem(list: List<FeedCpsListItem>): Boolean {
        return list.any { it.showPrivacyPolicy }
    }

    private fun calculateLoadThreshold(itemCount: Int, lastLoadedCount: Int): Int {
        // With 20 items and 9 last loaded, 9 × 0.33 = 2.97 truncates to 2, giving 20 − 2 − 1 = 17.
        return itemCount - (lastLoadedCount * 0.33f).toInt() - 1
    }

    companion object
}
