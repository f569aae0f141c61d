/*
 * Shows an ad feed tab as a single RecyclerView list that mixes a category filter row, spotlighted
 * ads, a sort bar, a privacy banner and native ad rows. One ListAdapter hands creation and binding
 * of each row to a per-kind adapter, chosen by view type. Setup needs both init (config, factory,
 * tracker) and a created view, and whichever comes last runs initViewModelIfReady. That method
 * fetches the activity-scoped FeedCpsViewModel, observes its LiveData and builds the adapters and
 * list. Each item update passes through sortFeedList before being submitted, and scrolling drives
 * auto-loading and reports offsets to the scroll listener.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedDividerItemDecoration
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment.FeedScrollListener
import com.zenvitec.buzzad.benefit.presentation.feed.FeedLinearLayoutManager
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdSortingAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.ad.SpotlightedAdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.category.CategoryAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.category.FeedCategory
import com.zenvitec.buzzad.benefit.presentation.feed.error.DefaultFeedErrorViewHolder
import com.zenvitec.buzzad.benefit.presentation.feed.error.FeedErrorViewHolder
import com.zenvitec.buzzad.benefit.presentation.feed.privacy.FeedPrivacyPolicyBanner
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedCpsViewModel
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView

/**
 * Most fields stay null until init and view setup have both happened, so callers reach them
 * through safe calls.
 */
class FeedTabCpsFragment : FeedTabFragment() {

    /**
     * Set only by init; initViewModelIfReady and refresh do nothing with it while it is null.
     */
    private var feedConfig: FeedConfig? = null
    private var viewModel: FeedCpsViewModel? = null
    private var viewModelFactory: ViewModelProvider.Factory? = null
    private var eventTracker: FeedEventTracker? = null
    private var layoutManager: FeedLinearLayoutManager? = null
    private var scrollListener: FeedScrollListener? = null
    /**
     * True once observers are registered for the current view; onDestroyView clears it so a
     * recreated view registers again.
     */
    private var viewBound = false

    private var errorViewHolder: FeedErrorViewHolder? = null
    /**
     * The ad, spotlighted and category adapters are built in bindFeedConfig; if a row of their
     * type is created before that, onCreateViewHolder throws NullPointerException.
     */
    private var adsAdapter: AdsAdapter<AdsAdapter.NativeAdViewHolder>? = null
    private var spotlightedAdsAdapter: SpotlightedAdsAdapter? = null
    private var categoryAdapter: CategoryAdapter? = null
    /**
     * Created with the fragment so the init block can attach its listener; its current sort type
     * is reused on every list update.
     */
    private var sortingAdapter = AdSortingAdapter()
    /**
     * Serves every row kind, using the ordinal of FeedCpsListItem.Type as the view type.
     */
    private val listAdapter = object : ListAdapter<FeedCpsListItem, RecyclerView.ViewHolder>(object :
        DiffUtil.ItemCallback<FeedCpsListItem>() {
        // Rows without an ad compare null == null on the id, so they are told apart only by
        // categories and showSpotlighted.
        override fun areItemsTheSame(oldItem: FeedCpsListItem, newItem: FeedCpsListItem) =
            oldItem.nativeAd?.ad?.id == newItem.nativeAd?.ad?.id &&
                    oldItem.categories == newItem.categories &&
                    oldItem.showSpotlighted == newItem.showSpotlighted


        // Contents equality reuses the identity check, so an ad row keeping its id is not rebound
        // by the diff even if other fields differ.
        override fun areContentsTheSame(oldItem: FeedCpsListItem, newItem: FeedCpsListItem) = areItemsTheSame(oldItem, newItem)
    }) {
        // Holds the list most recently passed to submitList, which sortFeedList reads for partial
        // sorts.
        var itemList: List<FeedCpsListItem>? = null
            private set

        override fun getItemViewType(position: Int) = getItem(position).getViewType()

        // Delegates receive the position within this combined list, not a position within their
        // own data.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = getItem(position)
            val viewType = this.getItemViewType(position)
            when {
                viewType == FeedCpsListItem.Type.FILTER.ordinal -> {
                    categoryAdapter?.onBindViewHolder(holder, position)
                }
                viewType == FeedCpsListItem.Type.SPOTLIGHTED.ordinal -> {
                    spotlightedAdsAdapter?.onBindViewHolder(holder, position)
                }
                viewType == FeedCpsListItem.Type.SORT.ordinal -> {
                    sortingAdapter.onBindViewHolder(holder, position)
                }
                viewType == FeedCpsListItem.Type.PRIVACY_POLICY.ordinal -> {
                    // do nothing
                }
                else -> {
                    // The cast holds only if ad view types come from
                    // adsAdapter.onCreateViewHolder; the listener lets onParticipated react to
                    // this ad.
                    adsAdapter?.onBindViewHolder(holder as AdsAdapter.NativeAdViewHolder, item.nativeAd)
                    (holder.itemView as NativeAdView).addOnNativeAdEventListener(this@FeedTabCpsFragment)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewHolder = when {
                viewType == FeedCpsListItem.Type.FILTER.ordinal -> {
                    categoryAdapter?.onCreateViewHolder(parent, viewType)
                            ?: throw NullPointerException()
                }
                viewType == FeedCpsListItem.Type.SPOTLIGHTED.ordinal -> {
                    spotlightedAdsAdapter?.onCreateViewHolder(parent, viewType)
                            ?: throw NullPointerException()
                }
                viewType == FeedCpsListItem.Type.SORT.ordinal -> {
                    sortingAdapter.onCreateViewHolder(parent, viewType)
                }
                viewType == FeedCpsListItem.Type.PRIVACY_POLICY.ordinal -> {
                    // The privacy row needs no delegate: the banner is built here and binding
                    // leaves it untouched.
                    val feedPrivacyPolicyBanner = FeedPrivacyPolicyBanner(parent.context)
                    object : RecyclerView.ViewHolder(feedPrivacyPolicyBanner) {}
                }
                else -> {
                    adsAdapter?.onCreateViewHolder(parent, viewType)
                            ?: throw NullPointerException()
                }
            }

            return viewHolder
        }

        override fun submitList(list: List<FeedCpsListItem>?) {
            super.submitList(list)
            itemList = list
        }
    }

    /**
     * Picking a sort type re-sorts every view model item (partialSort false), so rows already
     * shown may move.
     */
    init {
        sortingAdapter.setOnSortTypeSelectedListener(object : AdSortingAdapter.OnSortTypeSelectedListener {
            override fun onSortTypeSelected(sortType: AdSortingAdapter.SortType) {
                sortFeedList(sortType, false)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bz_fragment_feed_ad_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view exists now, so setup completes here if init has already run.
        initViewModelIfReady()
        // Reapplies a listener stored by init, which also scrolls the list to the top.
        scrollListener?.let { setFeedScrollListener(it) }
    }

    /**
     * Uses view!! through scrollListToTop, so calling this before the view exists throws.
     */
    override fun setFeedScrollListener(feedScrollListener: FeedScrollListener) {
        this.scrollListener = feedScrollListener
        scrollListToTop()
    }

    /**
     * Replaces categoryAdapter with a fresh instance refilled from current category data, then
     * forces a refreshing load.
     */
    override fun refresh() {
        feedConfig?.let {
            setupCategoryAdapter(it)
        }
        viewModel?.load(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBound = false
    }

    /**
     * Returns silently without an activity or config; the factory captures both for the view
     * model.
     */
    override fun init(feedConfig: FeedConfig?, feedScrollListener: FeedScrollListener?) {
        if (activity == null || feedConfig == null) return
        this.feedConfig = feedConfig
        viewModelFactory = FeedViewModelFactory(activity ?: throw NullPointerException(), feedConfig)
        eventTracker = FeedEventTracker(feedConfig.unitId)
        scrollListener = feedScrollListener
        initViewModelIfReady()
    }

    /**
     * Gives 0 while there is no view model or no reward value yet.
     */
    override fun getTotalReward() = viewModel?.totalReward?.value ?: 0

    override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {
        super.onParticipated(view, nativeAd)
        // The recomputed total reaches totalRewardSubject through observeTotalReward.
        viewModel?.updateTotalReward()
    }

    /**
     * In a partial sort, items already shown (matched by equals) are kept in place and only new
     * ones are sorted. Example: shown [filter, sort, adA, adB], view model [filter, sort, adA,
     * adB, adC, adD, privacy]. Only [adC, adD, privacy] is sorted, giving [filter, sort, adA, adB,
     * adC/adD by sort type, privacy].
     */
    private fun sortFeedList(sortType: AdSortingAdapter.SortType, partialSort: Boolean) {
        val feedListItems = viewModel?.feedListItems?.value ?: emptyList()
        // Every shown row except privacy rows, so a privacy banner already shown is dropped when
        // new items are appended.
        val privacyPolicyFilteredOutItems = listAdapter.itemList?.filter { it.showPrivacyPolicy == false }
                ?: emptyList()

        val pinnedNativeAdIdList = mutableListOf<FeedCpsListItem>()
        feedListItems.forEach {
            if (partialSort && privacyPolicyFilteredOutItems.contains(it)) return@forEach
            pinnedNativeAdIdList.add(it)
        }

        // Puts category, spotlighted and sort rows first, compares ad pairs by the chosen sort
        // type, and pushes privacy rows last.
        val sortedList = pinnedNativeAdIdList.sortedWith(object : Comparator<FeedCpsListItem> {
            override fun compare(item1: FeedCpsListItem, item2: FeedCpsListItem): Int {
                when {
                    item1.categories != null -> {
                        return -1
                    }
                    item2.categories != null -> {
                        return 1
                    }
                    item1.showSpotlighted == true -> {
                        return -1
                    }
                    item2.showSpotlighted == true -> {
                        return 1
                    }
                    item1.sort == true -> {
                        return -1
                    }
                    item2.sort == true -> {
                        return 1
                    }
                    item1.nativeAd != null && item2.nativeAd != null -> {
                        when (sortType) {
                            AdSortingAdapter.SortType.Reward -> {
                                // Descending order, so an ad with reward 500 comes before one with
                                // 300.
                                return item2.nativeAd!!.availableReward.compareTo(item1.nativeAd!!.availableReward)
                            }
                            AdSortingAdapter.SortType.Discount -> {
                                // Descending discount rate, so 30% comes before 10%.
                                return calculateDiscountRate(item2.nativeAd!!).compareTo(calculateDiscountRate(item1.nativeAd!!))
                            }
                            else -> {
                            }
                        }
                    }
                    // Reached only when at least one side has no ad.
                    item1.showPrivacyPolicy -> {
                        return 1
                    }
                    item2.showPrivacyPolicy -> {
                        return -1
                    }
                    else -> {
                        return 0
                    }
                }

                // Reached for two ads under any other sort type; sortedWith is stable, so they
                // keep their input order.
                return 0
            }
        })
        // A smaller sorted list means some items were skipped as already shown, so those rows lead
        // and the sorted new items follow.
        val combined = if (sortedList.size < feedListItems.size) privacyPolicyFilteredOutItems + sortedList else sortedList
        listAdapter.submitList(combined)
    }

    /**
     * Called once per bound view from bindFeedConfig, so each new view gets exactly one decoration
     * and scroll listener.
     */
    private fun setupRecyclerView(feedConfig: FeedConfig) {
        view!!.findViewById<RecyclerView>(R.id.feedListView).adapter = listAdapter
        layoutManager = FeedLinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.feedListView).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.feedListView).addItemDecoration(FeedDividerItemDecoration(feedConfig))
        view!!.findViewById<RecyclerView>(R.id.feedListView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Every scroll event first checks auto-load, then reports the computed offset and
                // the total scroll range.
                checkAutoLoad()
                scrollListener?.onScroll(
                        layoutManager?.calculatedVerticalScrollOffset ?: 0,
                        view!!.findViewById<RecyclerView>(R.id.feedListView).computeVerticalScrollRange()
                )
            }
        })
    }

    private fun setupSpotlightedAdsAdapter(feedConfig: FeedConfig) {
        // Spotlighted ads get their own ads adapter from the config, separate from adsAdapter.
        val spotlightedAdsAdapter = SpotlightedAdsAdapter(feedConfig.buildCpsAdsAdapter(), object : SpotlightedAdsAdapter.UiRefresher {
            override fun onUiRefreshNeeded(position: Int) {
                // Posting defers notifyItemChanged until the RecyclerView is not in the middle of
                // a layout or scroll pass.
                view!!.findViewById<RecyclerView>(R.id.feedListView).post(Runnable {
                    listAdapter.notifyItemChanged(position)
                })
            }
        })
        this.spotlightedAdsAdapter = spotlightedAdsAdapter
        // The fragment also receives ad events from spotlighted ads.
        this.spotlightedAdsAdapter?.setOnNativeAdEventListener(this)
    }

    private fun observeError() {
        viewModel?.error?.observe(viewLifecycleOwner, object : Observer<AdError?> {
            override fun onChanged(adError: AdError?) {
                // A null error is ignored; a non-null one recomputes visibility from
                // itemsAvailable rather than from the error itself.
                if (adError != null) {
                    updateErrorAndPrivacyVisibility()
                }
            }
        })
    }

    private fun observeFeedListItems() {
        viewModel?.feedListItems?.observe(viewLifecycleOwner, object : Observer<List<FeedCpsListItem?>?> {
            override fun onChanged(feedListItems: List<FeedCpsListItem?>?) {
                // Partial sort with the current sort type, so rows already on screen keep their
                // order when a page arrives.
                sortFeedList(sortingAdapter.getCurrentSortType(), true)
                if (viewModel?.itemsAvailable() == true) {
                    showFeedContent()
                } else {
                    updateErrorAndPrivacyVisibility()
                }
            }
        })
    }

    private fun observeLoading() {
        viewModel?.loading?.observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(loading: Boolean?) {
                // When loading ends only the spinner is hidden; the error frame keeps whatever
                // visibility was last set.
                val visibility = if (loading == true) View.VISIBLE else View.GONE
                view?.findViewById<ProgressBar>(R.id.feedLoadingView)?.visibility = visibility
                            // Hide error view when showing loading view
                if (visibility == View.VISIBLE) {
                    view?.findViewById<FrameLayout>(R.id.feedErrorViewFrame)?.visibility = View.GONE
                }
            }
        })
    }

    private fun observeSpotlightedAds() {
        viewModel?.spotlightedAds?.observe(viewLifecycleOwner, object : Observer<List<NativeAd>> {
            override fun onChanged(spotlightedAds: List<NativeAd>) {
                // Spotlighted ads go straight to their adapter and skip the combined list's
                // sorting.
                spotlightedAdsAdapter?.setAds(spotlightedAds)
            }
        })
    }

    private fun observeTotalReward() {
        viewModel?.totalReward?.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(totalReward: Int) {
                // Forwards each total to subscribers of totalRewardSubject.
                totalRewardSubject.onNext(totalReward)
            }
        })
    }

    private fun scrollListToTop() {
        // Turns off overscroll glow, lets content draw into the padding and jumps to position 0;
        // throws if there is no view.
        view!!.findViewById<RecyclerView>(R.id.feedListView).let { rv ->
            rv.overScrollMode = View.OVER_SCROLL_NEVER
            rv.clipToPadding = false
            rv.layoutManager?.scrollToPosition(0)
        }
    }

    private fun updateErrorAndPrivacyVisibility() {
        // The error frame and privacy banner are shown together when no items are available and
        // hidden together otherwise.
        val visibility = if (viewModel?.itemsAvailable() == true) View.GONE else View.VISIBLE
        view?.findViewById<FrameLayout>(R.id.feedErrorViewFrame)?.visibility = visibility
        view!!.findViewById<FeedPrivacyPolicyBanner>(R.id.privacyPolicyLayout).visibility = visibility
    }

    private fun trackAutoLoading() {
        eventTracker?.trackEvent(FeedEventTracker.EventType.FEED_SCROLL_DOWN, FeedEventTracker.EventName.TRIGGER_AUTO_LOADING)
    }

    private fun checkAutoLoad() {
        // The last visible position serves as the count of items seen, and the view model decides
        // whether it is near the end.
        val itemCount = layoutManager?.findLastVisibleItemPosition() ?: 0
        if (viewModel?.shouldAutoLoad(itemCount) == true) {
            // A non-refreshing load, logged as an auto-loading trigger.
            viewModel?.load(false)
            trackAutoLoading()
        }
    }

    /**
     * Called from both init and onViewCreated, because either can come first. It acts only once
     * both have happened. The viewBound check stops observers being registered twice for one view.
     */
    private fun initViewModelIfReady() {
        if (feedConfig != null && activity != null && view != null && viewModelFactory != null && !viewBound) {
            viewBound = true
            // Scoped to the activity, so the same view model and its data survive this fragment's
            // view recreation and get re-observed.
            viewModel = ViewModelProvider(activity ?: throw NullPointerException(), viewModelFactory
                    ?: throw NullPointerException()).get(FeedCpsViewModel::class.java)
            observeFeedListItems()
            observeSpotlightedAds()
            observeError()
            observeLoading()
            observeTotalReward()
            observeCategories()
            bindFeedConfig()
        }
    }

    private fun bindFeedConfig() {
        // When the fragment is not attached, no adapters or list setup are built.
        if (!isAdded) {
            return
        }
        feedConfig?.let { feedConfig ->
            adsAdapter = feedConfig.buildCpsAdsAdapter()
            setupSpotlightedAdsAdapter(feedConfig)
            setupCategoryAdapter(feedConfig)
            setupErrorView()
            setupRecyclerView(feedConfig)
        }
    }

    private fun observeCategories() {
        viewModel?.categoryData?.observe(viewLifecycleOwner, object : Observer<List<String>> {
            override fun onChanged(categories: List<String>) {
                applyCategories(categories)
            }
        })
    }

    private fun calculateDiscountRate(nativeAd: NativeAd): Float {
        val product = nativeAd.ad.product
        if (product != null) {
            val price = product.price
            val discountedPrice = product.discountedPrice
            // The difference is converted to float before dividing so the ratio keeps its
            // fraction: price 10000, discounted 7000 gives 3000 / 10000 * 100 = 30. A null
            // discounted price gives 0.
            return (price - (discountedPrice ?: price)).toFloat() / price * 100
        }
        return 0f
    }

    private fun setupCategoryAdapter(feedConfig: FeedConfig) {
        // Colours for the selected and default states of filter text and background come from the
        // config.
        categoryAdapter = CategoryAdapter(
                feedConfig.filterTextSelectedColor,
                feedConfig.filterTextDefaultColor,
                feedConfig.filterBackgroundSelectedColor,
                feedConfig.filterBackgroundDefaultColor)

        // Applies categories already loaded, since the observer fires only on later changes.
        viewModel?.categoryData?.value?.let { categories ->
            applyCategories(categories)
        }
        categoryAdapter?.setOnCategoryChangedListener(object : CategoryAdapter.OnCategoryChangedListener {
            override fun onCategoryChanged(category: FeedCategory) {
                val categoryTag = category.tag
                // Clicks are tracked only when the tag changes, but the view model is told on
                // every selection.
                if (categoryTag != viewModel?.currentCategory) trackCategoryClick(category)
                viewModel?.onCategoryChanged(categoryTag)
            }
        })
    }

    private fun applyCategories(categories: List<String>) {
        // An empty list is ignored, so the previous categories stay shown.
        if (!categories.isEmpty()) {
            val feedCategories: MutableList<FeedCategory> = ArrayList(categories.size)
            for (category in categories) {
                // Each string is passed as both constructor arguments.
                feedCategories.add(FeedCategory(category, category))
            }
            categoryAdapter?.setCategories(feedCategories)
        }
    }

    private fun setupErrorView() {
        if (activity != null && view?.findViewById<FrameLayout>(R.id.feedErrorViewFrame) != null) {
            // A config-supplied error view holder wins; otherwise the default one is used.
            errorViewHolder = feedConfig?.buildFeedErrorViewHolder() ?: DefaultFeedErrorViewHolder()
            // Clearing first keeps repeated setups from stacking error views in the frame.
            view?.findViewById<FrameLayout>(R.id.feedErrorViewFrame)?.removeAllViews()
            view?.findViewById<FrameLayout>(R.id.feedErrorViewFrame)?.addView(errorViewHolder?.getErrorView(activity
                    ?: throw NullPointerException()))
        }
    }

    /**
     * Hides the error frame, spinner and privacy banner together once items are available.
     */
    private fun showFeedContent() {
        view?.findViewById<FrameLayout>(R.id.feedErrorViewFrame)?.visibility = View.GONE
        view?.findViewById<ProgressBar>(R.id.feedLoadingView)?.visibility = View.GONE
        view!!.findViewById<FeedPrivacyPolicyBanner>(R.id.privacyPolicyLayout).visibility = View.GONE
    }

    private fun trackCategoryClick(category: FeedCategory) {
        val attrMap: MutableMap<String, String> = LinkedHashMap()
        // The lowercased tag becomes the option attribute; a null tag throws NullPointerException.
        attrMap[FeedEventTracker.EventAttributeKey.OPTION.toString()] = category.tag?.lowercase() ?: throw NullPointerException()

        eventTracker?.trackEvent(FeedEventTracker.EventType.FEED_CLICK, FeedEventTracker.EventName.ACTION_FILTER, attrMap)
    }
}
