/*
 * Drives a categorized feed of native ads and articles. It keeps one FeedObjectsLoader and one
 * item list per CategoryType, loads the current category on demand, blends the results into list
 * items and publishes them through LiveData. Every load requires the privacy policy to be
 * accepted, is skipped while the same category is already loading, and is tagged with
 * loadGeneration so that callbacks started before a refresh are dropped. Only the default category
 * is restored from, and saved to, the optional FeedObjectsHolder keyed by unit id. Banner SDK
 * states tracked per NativeAd feed sdkBannerLoading and sdkBannerLoadingComplete.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.core.models.CreativeBannerSdk
import com.zenvitec.buzzad.benefit.core.models.CreativeSdk
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedObjectsHolder
import com.zenvitec.buzzad.benefit.presentation.feed.FeedObjectsLoader
import com.zenvitec.buzzad.benefit.presentation.feed.ad.FeedSdkAdsLoader
import com.zenvitec.buzzad.benefit.presentation.feed.ad.ItemLoadingState
import com.zenvitec.buzzad.benefit.presentation.feed.blender.Blender
import com.zenvitec.buzzad.benefit.presentation.feed.category.CategoryType
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase
import com.zenvitec.lib.BuzzLog

internal class FeedAdViewModel(
    private val context: Context,
    private val feedConfig: FeedConfig,
    private val objectsHolder: FeedObjectsHolder?,
    private val blender: Blender,
    private val privacyPolicyUseCase: PrivacyPolicyUseCase,
) : ViewModel() {
    private val loaders: MutableMap<CategoryType, FeedObjectsLoader> = mutableMapOf()
    private val itemsByCategory: MutableMap<CategoryType, MutableList<FeedListItem>> =
        mutableMapOf()

    /**
     * Categories with a load in flight; an entry is removed only by that load's success or error
     * callback, or by a refresh.
     */
    private val loadingCategories = mutableSetOf<CategoryType>()
    /**
     * Bumped on every refresh; each listener compares its captured value with this and ignores
     * callbacks once they differ.
     */
    private var loadGeneration = 0
    private val categories = CategoryType.values().asList()
    private val defaultCategory: CategoryType = CategoryType.ALL
    /**
     * Starts as IDLE for each banner SDK ad seen in the list, is updated through
     * setSdkBannerLoadingState and is cleared only on refresh.
     */
    private val adLoadingStates = mutableMapOf<NativeAd, ItemLoadingState>()

    var currentCategory = defaultCategory

    val categoryList: List<CategoryType> get() = categories

    private fun getCategoryNameList(): List<String> = categories.map { context.getString(it.resourceId) }

    val feedListItems = MutableLiveData<List<FeedListItem>?>()
    val loading = MutableLiveData(false)
    val sdkLoading = MutableLiveData(false)
    val sdkBannerLoading = MutableLiveData<Boolean>(false)
    val sdkBannerLoadingComplete = MutableLiveData<Boolean>(false)
    val error = MutableLiveData<AdError?>()
    val lastLoadedItemCount = MutableLiveData<Int>()
    val totalReward = MutableLiveData<Int>()

    /**
     * The observer is registered before initializeLoaders assigns the first list, so that
     * assignment already runs updateLoadingStates; the loaders must exist before load uses them.
     */
    init {
        observeFeedListItems()
        initializeLoaders()
        load(false)
    }

    private fun observeFeedListItems() {
        feedListItems.observeForever { updateLoadingStates() }
    }

    /**
     * Example: 5 items with 2 SDK and 1 banner creative give 3 < 5, so true. When every item is an
     * SDK creative, availability instead depends on SDK fill, or on at least one banner not having
     * failed.
     */
    fun itemsAvailable(): Boolean {
        val nativeItems = getNativeItemsSize()
        val nativeAds = feedListItems.value?.count { it.nativeAd?.ad?.creative is CreativeSdk} ?: 0
        val bannerAds = feedListItems.value?.count { it.nativeAd?.ad?.creative is CreativeBannerSdk} ?: 0

        return when {
            nativeItems > 0 && (nativeAds + bannerAds) < nativeItems -> true
            nativeAds > 0 && hasFilledSdkAds() -> true
            bannerAds > 0 && !areBannerLoadsFailed() -> true
            else -> false
        }
    }

    private fun hasFilledSdkAds() : Boolean{
        return FeedSdkAdsLoader.getInstance().isAdnFilled()
    }

    private fun areBannerLoadsFailed() : Boolean{
        // On an empty map all() returns true, so banners with no recorded state count as failed.
        return adLoadingStates.values.all {
            it == ItemLoadingState.FAILED
        }
    }

    fun load(refresh: Boolean) {
        if (!privacyPolicyUseCase.isAccepted) {
            error.value = AdError(IllegalStateException("Privacy Policy is not accepted"))
            return
        }

        // A refresh also removes the holder entry, so restoreFromHolder cannot reuse stale objects
        // below.
        if (refresh) {
            resetFeed()
        }
        if (restoreFromHolder().not()) {
            loadCurrentCategory(refresh)
        }
    }

    private fun loadCurrentCategory(isRefresh: Boolean) {
        if (currentCategory in loadingCategories) {
            return
        }
        loadingCategories.add(currentCategory)
        loading.value = true
        // The listener is recreated on every call so that it captures the current loadGeneration.
        loaders[currentCategory]?.setOnFeedObjectsLoadedListener(createLoadListener(currentCategory))

        loaders[currentCategory]?.load(isRefresh, buildRevenueTypeFilter(currentCategory), null)
    }

    fun onCategoryChanged(categoryType: CategoryType) {
        currentCategory = categoryType
        // Every category got a list in initializeLoaders, so this shows that category's
        // accumulated items.
        feedListItems.value = itemsByCategory[categoryType]

        // Resets the batch size to this list's item count, so the auto-load distance is computed
        // for the list now shown.
        lastLoadedItemCount.value = getNativeItemsSize()
        if (!itemsAvailable()) {
            load(false)
        }
    }

    fun setSdkBannerLoadingState(nativeAd: NativeAd, itemLoadingState: ItemLoadingState) {
        adLoadingStates[nativeAd] = itemLoadingState

        // Example: {A: LOADED, B: LOADING} gives loading true and complete false. Both flags are
        // written only when they change, so observers see no repeats.
        val isAnyLoading = adLoadingStates.values.any { it == ItemLoadingState.LOADING }
        if (sdkBannerLoading.value != isAnyLoading) {
            sdkBannerLoading.value = isAnyLoading
        }

        val isAllLoaded = adLoadingStates.values.all {
            it == ItemLoadingState.LOADED || it == ItemLoadingState.FAILED
        }
        if (sdkBannerLoadingComplete.value != isAllLoaded) {
            sdkBannerLoadingComplete.value = isAllLoaded
        }
    }

    /**
     * An empty feed always returns true, whatever the config or the loading flag. Otherwise, with
     * 2 non-item rows and a distance of 16, position 19 gives 19 - 2 = 17 > 16 and triggers a
     * load.
     */
    fun shouldAutoLoad(lastVisiblePosition: Int): Boolean {
        val currentLoading = loading.value ?: false
        val nativeItemsSize = getNativeItemsSize()
        val placeholderCount = getPlaceHolderSize()
        val lastLoadedItemCount = lastLoadedItemCount.value ?: 0

        val autoLoadDistance = computeAutoLoadDistance(nativeItemsSize, lastLoadedItemCount)

        val isExceededAutoLoadDistance =
            (autoLoadDistance >= 0 && lastVisiblePosition - placeholderCount > autoLoadDistance)
        val autoLoadCondition =
            feedConfig.isAutoLoadingEnabled && !currentLoading && isExceededAutoLoadDistance
        val firstLoadCondition = nativeItemsSize == 0

        return autoLoadCondition || firstLoadCondition
    }

    /**
     * Sums availableReward over the ALL list only; articles and non-ad rows add nothing.
     */
    fun updateTotalReward() {
        var reward = 0
        itemsByCategory[CategoryType.ALL]?.forEach { feedListItem ->
            feedListItem.nativeAd?.let {
                reward += it.availableReward
            }
        }
        totalReward.value = reward
    }

    private fun initializeLoaders() {
        categories.forEach { category ->
            loaders[category] = FeedObjectsLoader(feedConfig)
            // With the filter UI on, each list starts with a row that has no ad or article and
            // holds the category names; it counts as a placeholder.
            itemsByCategory[category] = when {
                feedConfig.isFilterUiEnabled -> mutableListOf(
                    FeedListItem(null, null, getCategoryNameList())
                )
                else -> mutableListOf()
            }
        }

        // Runs after every category got a fresh loader, so the cached loader replaces only the
        // default one.
        currentCategory = defaultCategory
        // Reuse the cached loader of the default category when one exists
        loaders[currentCategory] =
            objectsHolder?.get(feedConfig.unitId)?.feedObjectsLoader ?: FeedObjectsLoader(feedConfig)

        feedListItems.value = itemsByCategory[currentCategory]
    }

    // Shows cached feed objects of the default category; returns true when they were used
    private fun restoreFromHolder(): Boolean {
        if (currentCategory != defaultCategory) {
            return false
        }

        val holder = objectsHolder

        val newFeedObjects = holder?.get(feedConfig.unitId)
        if (newFeedObjects != null) {
            val newItems: MutableList<NativeAd> = mutableListOf()
            newFeedObjects.ads?.forEach { newItems.add(it) }

            var newItemsSize = newItems.size
            newFeedObjects.articles?.size?.let {
                newItemsSize += it
            }

            // Restores only into a list with no ads or articles yet. Example: a holder with 3 ads
            // and 4 articles and an empty list gives 7 > 0, so it is used.
            if (getNativeItemsSize() < 1 && newItemsSize > 0) {
                updateFeedListItems(currentCategory, newItems, newFeedObjects.articles?.toList() ?: emptyList())
                updateTotalReward()
                return true
            }
        }
        // With no cached ads for this unit, the shared SDK ad loader is cleared before a network
        // load.
        if (holder?.get(feedConfig.unitId)?.ads?.isNotEmpty() != true) {
            FeedSdkAdsLoader.getInstance().clear()
        }

        return false
    }

    private fun resetFeed() {
        objectsHolder?.remove(feedConfig.unitId)
        adLoadingStates.clear()
        loadingCategories.clear()
        // Incremented before the loaders are rebuilt, so late callbacks of the old loaders fail
        // the generation check.
        loadGeneration++
        feedListItems.value = null
        initializeLoaders()

        error.value = null
        loading.value = false
        lastLoadedItemCount.value = 0
        FeedSdkAdsLoader.getInstance().clear()
    }

    private fun saveToHolder() {
        if (currentCategory != defaultCategory) {
            return
        }

        objectsHolder?.let {
            val unitId = feedConfig.unitId
            // The !! relies on initializeLoaders having filled every category.
            val loader = loaders[defaultCategory]!!

            // mapNotNull keeps only ad and article rows; header and privacy rows are not saved.
            val ads = itemsByCategory[defaultCategory]?.mapNotNull { it.nativeAd } ?: emptyList()
            val articles =
                itemsByCategory[defaultCategory]?.mapNotNull { it.nativeArticle } ?: emptyList()

            it.update(unitId, loader, ads, articles)
        }
    }

    private fun createLoadListener(category: CategoryType): FeedObjectsLoader.OnFeedObjectsLoadedListener {
        val generation = loadGeneration
        return object : FeedObjectsLoader.OnFeedObjectsLoadedListener {
            override fun onFeedObjectsLoaded(ads: List<NativeAd>, articles: List<NativeArticle>) {
                if (generation != loadGeneration) return
                updateFeedListItems(category, ads, articles)
                updateTotalReward()
                saveToHolder()

                loadingCategories.remove(category)
                // Stays true while any other category still has a load in flight.
                loading.value = loadingCategories.isNotEmpty()
            }

            override fun onError(error: AdError) {
                if (generation != loadGeneration) return
                BuzzLog.e(LOG_TAG, error.toString(), error)
                // Setting the batch size to 0 makes the auto-load distance equal to the item count
                // minus one.
                lastLoadedItemCount.value = 0
                this@FeedAdViewModel.error.value = error

                loadingCategories.remove(category)
                loading.value = loadingCategories.isNotEmpty()
            }
        }
    }

    private fun updateFeedListItems(
        category: CategoryType,
        ads: List<NativeAd>,
        articles: List<NativeArticle>,
    ) {
        // New items are appended to the existing list, so successive loads page the feed.
        val itemList = itemsByCategory[category] ?: mutableListOf()
        blendItems(itemList, category, ads, articles)
        // itemsAvailable reads feedListItems, which holds the current category's list.
        if (!hasPrivacyPolicyItem(itemList) && itemsAvailable()) {
            itemList.add(FeedListItem(showPrivacyPolicy = true))
        } else if (itemList.size > 1) {
            // sortBy is stable and puts false before true, so the privacy row moves to the end.
            // Example: [header, privacy] plus [a, b] gives [header, a, b, privacy].
            itemList.sortBy { it.showPrivacyPolicy }
        }
        itemsByCategory[category] = itemList

        if (category == currentCategory) {
            feedListItems.value = itemList
            // Counts the ads and articles of this load, not the whole list.
            lastLoadedItemCount.value = ads.size + articles.size
        }
    }

    private fun blendItems(
        itemList: MutableList<FeedListItem>,
        category: CategoryType,
        ads: List<NativeAd>,
        articles: List<NativeArticle>,
    ) {
        // Only ALL blends in articles; other categories show ads only.
        val blendArticles = when {
            category == CategoryType.ALL -> articles
            else -> emptyList()
        }
        itemList.addAll(blender.blend(ads, blendArticles))
    }

    private fun hasPrivacyPolicyItem(itemList: List<FeedListItem>): Boolean {
        val result = itemList.filter {
            it.showPrivacyPolicy
        }
        return result.isNotEmpty()
    }

    private fun buildRevenueTypeFilter(category: CategoryType): String? {
        return when {
            // With the tab UI off, no revenue filter is sent; the default tab excludes CPS, and
            // other tabs request only their own revenue types.
            feedConfig.isTabUiEnabled.not() -> null
            category == defaultCategory -> {
                AdRevenueType.buildArrayStringExcludingType(AdRevenueType.CPS)
            }
            else -> {
                AdRevenueType.buildArrayString(*category.revenueTypes.toTypedArray())
            }
        }
    }

    private fun computeAutoLoadDistance(itemCount: Int, lastItemCount: Int): Int {
        // Example: 20 items and a last batch of 10 give 20 - 3 - 1 = 16. An empty feed gives -1,
        // which shouldAutoLoad's >= 0 check rejects.
        return itemCount - (lastItemCount * 0.33f).toInt() - 1
    }

    private fun getPlaceHolderSize(): Int {
        // Rows with neither an ad nor an article, such as the filter header and the privacy row.
        return getNativeItemsSize().let { (feedListItems.value?.size ?: 0) - it }
    }

    private fun getNativeItemsSize(): Int {
        return feedListItems.value
            ?.filter { it.nativeAd != null || it.nativeArticle != null }
            ?.size ?: 0
    }

    companion object {
        private const val LOG_TAG = "FeedAdViewModel"
    }

    private fun updateLoadingStates() {
        feedListItems.value?.mapNotNull { it.nativeAd }
            ?.filter { it.ad.creative is CreativeBannerSdk }
            ?.forEach {
                // Existing states are kept, so a banner already LOADING or LOADED is not reset
                // when the list is republished.
                if (!adLoadingStates.containsKey(it)) {
                    adLoadingStates[it] = ItemLoadingState.IDLE
                }
            }
        // Only the loading flag is recomputed here; sdkBannerLoadingComplete changes only through
        // setSdkBannerLoadingState.
        val isAnyLoading = adLoadingStates.values.any { it == ItemLoadingState.LOADING }
        if (sdkBannerLoading.value != isAnyLoading) {
            sdkBannerLoading.value = isAnyLoading
        }
    }
}
