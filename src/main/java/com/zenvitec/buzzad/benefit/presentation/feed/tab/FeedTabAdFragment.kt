/*
 * Shows a feed tab whose single RecyclerView mixes plain ads, articles, SDK ads, SDK banners, a
 * category filter row and a privacy-policy row. init() stores the config, builds the view model
 * factory and event tracker. initViewModel() finishes setup once both a config and a view exist:
 * it gets the activity-scoped FeedAdViewModel, observes its LiveData, builds the per-type adapters
 * and wires the list. The fragment-level listAdapter picks a sub-adapter by view type to create
 * and bind each row. Spinner, error frame and privacy banner visibility are recomputed from view
 * model state whenever loading, error or item LiveData change.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedDividerItemDecoration
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedLinearLayoutManager
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.ad.DefaultSdkAdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.ad.FeedSdkAdsLoader
import com.zenvitec.buzzad.benefit.presentation.feed.ad.ItemLoadingState
import com.zenvitec.buzzad.benefit.presentation.feed.ad.SdkAdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.ad.SdkBannerAdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.article.ArticlesAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.category.CategoryAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.category.CategoryType
import com.zenvitec.buzzad.benefit.presentation.feed.category.FeedCategory
import com.zenvitec.buzzad.benefit.presentation.feed.error.DefaultFeedErrorViewHolder
import com.zenvitec.buzzad.benefit.presentation.feed.error.FeedErrorViewHolder
import com.zenvitec.buzzad.benefit.presentation.feed.privacy.FeedPrivacyPolicyBanner
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedAdViewModel
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import java.util.LinkedHashMap

/**
 * Every field starts null and is filled by init() or initViewModel(). The per-type adapters must
 * be built before listAdapter creates its first holder, because onCreateViewHolder dereferences
 * them with !!.
 */
internal class FeedTabAdFragment : FeedTabFragment() {
    private var feedConfig: FeedConfig? = null
    private var viewModel: FeedAdViewModel? = null
    private var viewModelFactory: ViewModelProvider.Factory? = null
    /**
     * The view lifecycle owner that observers were last registered with. A recreated view has a
     * new owner, so initViewModel runs again for it, while a second call for the same view returns
     * early.
     */
    private var initializedViewOwner: LifecycleOwner? = null
    private var eventTracker: FeedEventTracker? = null
    private var layoutManager: FeedLinearLayoutManager? = null
    private var scrollListener: FeedFragment.FeedScrollListener? = null
    private var errorViewHolder: FeedErrorViewHolder? = null
    private var adsAdapter: AdsAdapter<AdsAdapter.NativeAdViewHolder>? = null
    private var articlesAdapter: ArticlesAdapter<ArticlesAdapter.ArticleViewHolder>? = null
    private var sdkAdsAdapter: SdkAdsAdapter<SdkAdsAdapter.NativeAdViewHolder>? = null
    private var sdkBannerAdsAdapter: SdkBannerAdsAdapter? = null
    private var categoryAdapter: CategoryAdapter? = null

    /**
     * Wraps a FeedPrivacyPolicyBanner built in onCreateViewHolder as the row's item view; whether
     * the row shows is decided in onBindViewHolder.
     */
    private class PrivacyPolicyViewHolder(parent: ViewGroup, banner: FeedPrivacyPolicyBanner) :
        RecyclerView.ViewHolder(banner)

    /**
     * Initializes the fragment with the given [FeedConfig] and scroll listener.
     */
    override fun init(feedConfig: FeedConfig?, feedScrollListener: FeedFragment.FeedScrollListener?) {
        /**
         * Returns before storing anything, so without an activity and a config, initViewModel
         * later finds feedConfig null and never sets up the tab.
         */
        if (activity == null || feedConfig == null) {
            return
        }
        this.feedConfig = feedConfig
        /**
         * initViewModel refuses to run until this factory exists, so init() must be called before
         * the tab can show anything.
         */
        this.viewModelFactory = FeedViewModelFactory(requireActivity(), feedConfig)
        this.eventTracker = FeedEventTracker(feedConfig.unitId)
        this.scrollListener = feedScrollListener

        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The layout must provide feedListView, feedErrorViewFrame, feedLoadingView and
        // privacyPolicyLayout, since all of them are looked up by id.
        return inflater.inflate(R.layout.bz_fragment_feed_ad_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        // Passing the stored listener through setFeedScrollListener also scrolls the list to the
        // top.
        scrollListener?.let {
            setFeedScrollListener(it)
        }
    }

    private fun setupRecyclerView(feedConfig: FeedConfig) {
        // By now buildAdapters has created every sub-adapter that listAdapter delegates to.
        requireView().findViewById<RecyclerView>(R.id.feedListView).adapter = listAdapter
        layoutManager = FeedLinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.feedListView).layoutManager = layoutManager
        // A divider decoration is added on each setupRecyclerView call, which happens once per
        // successful initViewModel pass.
        requireView().findViewById<RecyclerView>(R.id.feedListView).addItemDecoration(
            FeedDividerItemDecoration(feedConfig),
        )
        requireView().findViewById<RecyclerView>(R.id.feedListView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Each scroll event first checks whether more items should load, then reports
                    // the position.
                    autoLoadIfNeeded()

                    // Reports the layout manager's computed offset, or 0 if there is none,
                    // together with the list's total scroll range.
                    scrollListener?.onScroll(
                        layoutManager?.calculatedVerticalScrollOffset ?: 0,
                        requireView().findViewById<RecyclerView>(R.id.feedListView)
                            .computeVerticalScrollRange(),
                    )
                }
            })
    }

    private fun observeError() {
        // Only a non-null error triggers a refresh, and updateErrorView still shows the error
        // frame only when no items are available.
        viewModel?.error?.observe(viewLifecycleOwner) { error ->
            if (error != null) {
                updateErrorView()
            }
        }
    }

    private fun observeFeedListItems() {
        viewModel?.feedListItems?.observe(viewLifecycleOwner) { feedListItems ->
            listAdapter.submitList(feedListItems?.toList())
            if (viewModel?.itemsAvailable() == true) {
                showFeedContent()
            } else {
                updateErrorView()
            }
        }
    }

    private fun observeLoadingStates() {
        // All three loading flags lead to updateLoadingView, which reads the current value of
        // every flag, so any change recomputes the combined spinner state.
        viewModel?.loading?.observe(viewLifecycleOwner) {
            updateLoadingView()
        }

        viewModel?.sdkLoading?.observe(viewLifecycleOwner) {
            updateLoadingView()
        }

        viewModel?.sdkBannerLoading?.observe(viewLifecycleOwner) {
            updateLoadingView()
        }

        // When banner loading completes, the error view is checked again so an empty feed can show
        // its error.
        viewModel?.sdkBannerLoadingComplete?.observe(viewLifecycleOwner) { sdkBannerComplete ->
            if (sdkBannerComplete) {
                updateErrorView()
            }
        }
    }

    private fun observeTotalReward2() {
        // Forwards each reward value to totalRewardSubject, which getTotalReward does not read; it
        // queries the LiveData directly.
        viewModel?.totalReward?.observe(viewLifecycleOwner) { totalReward ->
            totalRewardSubject.onNext(totalReward)
        }
    }

    /**
     * Resets the scroll position to the top.
     */
    private fun scrollToTop() {
        val feedListView = requireView().findViewById<RecyclerView>(R.id.feedListView)
        // Besides scrolling, every call turns off overscroll effects and lets rows draw into the
        // padding.
        feedListView.overScrollMode = View.OVER_SCROLL_NEVER
        feedListView.clipToPadding = false
        feedListView.layoutManager?.run {
            scrollToPosition(0)
        }
    }

    /**
     * Hides the error frame, the spinner and the standalone privacy layout, then rebinds the last
     * row. For example, 5 items give notifyItemChanged(4); with no list value the size falls back
     * to 1, giving position 0.
     */
    private fun showFeedContent() {
        view?.findViewById<FrameLayout>(R.id.feedErrorViewFrame)?.visibility = View.GONE
        view?.findViewById<ProgressBar>(R.id.feedLoadingView)?.visibility = View.GONE
        view?.findViewById<FeedPrivacyPolicyBanner>(R.id.privacyPolicyLayout)?.visibility =
            View.GONE
        val totalItems = viewModel?.feedListItems?.value?.size ?: 1
        listAdapter.notifyItemChanged(totalItems - 1)
    }

    private fun updateErrorView() {
        // Error frame and privacy layout share one visibility: both are shown when no items are
        // available and both are hidden otherwise.
        val visibility =
            if (viewModel?.itemsAvailable() == true) View.GONE else View.VISIBLE
        view?.findViewById<FrameLayout>(R.id.feedErrorViewFrame)?.visibility = visibility
        view?.findViewById<FeedPrivacyPolicyBanner>(R.id.privacyPolicyLayout)?.visibility =
            visibility
    }

    private fun trackAutoLoading() {
        eventTracker?.trackEvent(
            FeedEventTracker.EventType.FEED_SCROLL_DOWN,
            FeedEventTracker.EventName.TRIGGER_AUTO_LOADING,
        )
    }

    private fun autoLoadIfNeeded() {
        // Falls back to position 0 when there is no layout manager. The view model's
        // shouldAutoLoad decides; the event is tracked only when a load actually starts.
        val lastVisibleItem = layoutManager?.findLastVisibleItemPosition() ?: 0
        viewModel?.run {
            if (shouldAutoLoad(lastVisibleItem)) {
                load(false)
                trackAutoLoading()
            }
        }
    }

    private fun initViewModel() {
        // Both init() and onViewCreated() call this, and only the second of them passes, because a
        // config comes from init() and a view from onViewCreated(). The view lifecycle owner check
        // keeps observers and adapters from being registered twice for the same view.
        if (feedConfig == null || activity == null || view == null || viewModelFactory == null ||
            (viewModel != null && initializedViewOwner === viewLifecycleOwner)
        ) {
            // Viewmodel already initialized or it's impossible to init the viewModel.
            return
        }

        // The provider is scoped to the activity, so a recreated view of this fragment gets the
        // same FeedAdViewModel instance and its current data.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory!!).get(
            FeedAdViewModel::class.java,
        )
        initializedViewOwner = viewLifecycleOwner
        // Observers are bound to viewLifecycleOwner, so they are removed when this view is
        // destroyed and registered again for the next one.
        observeFeedListItems()
        observeError()
        observeLoadingStates()
        observeTotalReward2()
        buildAdapters()
    }

    private fun buildAdapters() {
        // Adapter setup reads resources and the view, so it is skipped while the fragment is not
        // attached.
        if (!isAdded) {
            return
        }

        // Order matters: the sub-adapters come first and setupRecyclerView comes last, so the
        // RecyclerView never asks listAdapter for a holder before its delegates exist.
        feedConfig?.run {
            adsAdapter = buildAdsAdapter()
            articlesAdapter = buildArticlesAdapter()
            sdkAdsAdapter = DefaultSdkAdsAdapter()
            sdkBannerAdsAdapter = SdkBannerAdsAdapter()
            setupErrorView()
            setupCategoryAdapter(this)
            setupRecyclerView(this)
        }
    }

    private fun updateLoadingView() {
        // The spinner shows if any of the three flags is true. For example, loading false with
        // sdkLoading true gives VISIBLE and hides the error frame. When the spinner hides, the
        // error frame is left as it is for updateErrorView to decide.
        val feedAdLoading =
            viewModel?.loading?.value == true || viewModel?.sdkLoading?.value == true
        val feedBannerAdsLoading = viewModel?.sdkBannerLoading?.value == true
        val visibility = if (feedAdLoading || feedBannerAdsLoading) View.VISIBLE else View.GONE
        view?.findViewById<ProgressBar>(R.id.feedLoadingView)?.visibility = visibility
        if (visibility == View.VISIBLE) {
            view?.findViewById<FrameLayout>(R.id.feedErrorViewFrame)?.visibility =
                View.GONE
        }
    }

    /**
     * Single adapter for the whole list. It dispatches on FeedListItem.Type ordinals to the
     * sub-adapters built in buildAdapters.
     */
    private val listAdapter = object : ListAdapter<FeedListItem, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<FeedListItem>() {
            // Contents count as equal whenever identities match, so diffing never reports a
            // same-identity row as changed. Rebinding such rows relies on explicit
            // notifyItemChanged calls, as in showFeedContent and onNotifyItemChanged.
            override fun areContentsTheSame(oldItem: FeedListItem, newItem: FeedListItem): Boolean {
                return areItemsTheSame(oldItem, newItem)
            }

            override fun areItemsTheSame(oldItem: FeedListItem, newItem: FeedListItem): Boolean {
                // Identity is the ad id, article id and category list together. A missing ad or
                // article on both sides compares equal (null == null), so rows without ad and
                // article match on categories alone.
                return oldItem.nativeAd?.ad?.id == newItem.nativeAd?.ad?.id &&
                    oldItem.nativeArticle?.article?.id == newItem.nativeArticle?.article?.id &&
                    oldItem.categories == newItem.categories
            }
        },
    ) {
        override fun getItemViewType(position: Int): Int {
            return getItem(position).getViewType()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Any view type not matched below falls through to adsAdapter; a sub-adapter that was
            // never built makes !! throw here.
            return if (viewType == FeedListItem.Type.ARTICLE.ordinal) {
                articlesAdapter?.onCreateViewHolder(parent, viewType)!!
            } else if (viewType == FeedListItem.Type.SDK.ordinal) {
                sdkAdsAdapter?.onCreateViewHolder(parent, viewType)!!
            } else if (viewType == FeedListItem.Type.SDK_BANNER.ordinal) {
                sdkBannerAdsAdapter?.onCreateViewHolder(parent, viewType)!!
            } else if (viewType == FeedListItem.Type.FILTER.ordinal) {
                categoryAdapter?.onCreateViewHolder(parent, viewType)!!
            } else if (viewType == FeedListItem.Type.PRIVACY_POLICY.ordinal) {
                val context = parent.context
                val privacyPolicyLayout = FeedPrivacyPolicyBanner(context)
                PrivacyPolicyViewHolder(parent, privacyPolicyLayout)
            } else {
                adsAdapter?.onCreateViewHolder(parent, viewType)!!
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = getItem(position)
            when (getItemViewType(position)) {
                FeedListItem.Type.ARTICLE.ordinal -> {
                    articlesAdapter?.onBindViewHolder(holder as ArticlesAdapter.ArticleViewHolder, item.nativeArticle)
                }

                FeedListItem.Type.SDK.ordinal -> {
                    val nativeAd = item.nativeAd ?: return
                    // The first bind of an SDK item whose load has not been attempted starts a
                    // load over the whole current list. Setting sdkLoading shows the spinner
                    // through the loading observer.
                    if (FeedSdkAdsLoader.getInstance().hasAdLoadAttempted(item.nativeAd)) {
                        sdkAdsAdapter?.onBindViewHolder(holder as SdkAdsAdapter.NativeAdViewHolder, nativeAd)
                    } else {
                        viewModel?.sdkLoading?.value = true
                        FeedSdkAdsLoader.getInstance().loadAds(
                            holder.itemView.context,
                            viewModel?.feedListItems?.value ?: emptyList(),
                            object : FeedSdkAdsLoader.SdkLoadEventListener {
                                // Each callback checks isAdded first, because the load can finish
                                // after the fragment is removed. Then it binds the holder captured
                                // when the load started.
                                override fun onComplete() {
                                    if (!isAdded) {
                                        return
                                    }
                                    sdkAdsAdapter?.onBindViewHolder(holder as SdkAdsAdapter.NativeAdViewHolder, nativeAd)
                                    showFeedContent()
                                    viewModel?.sdkLoading?.value = false
                                }

                                // Lets the loader rebind a single row by its index in the list.
                                override fun onNotifyItemChanged(itemIndex: Int) {
                                    if (!isAdded) {
                                        return
                                    }
                                    notifyItemChanged(itemIndex)
                                }

                                // With no fill, the row is still bound and loading is cleared, but
                                // the error view is re-evaluated instead of forcing content to
                                // show.
                                override fun onSdkAdsNoFill() {
                                    if (!isAdded) {
                                        return
                                    }
                                    sdkAdsAdapter?.onBindViewHolder(holder as SdkAdsAdapter.NativeAdViewHolder, nativeAd)
                                    updateErrorView()
                                    viewModel?.sdkLoading?.value = false
                                }
                            },
                        )
                    }
                }

                FeedListItem.Type.SDK_BANNER.ordinal -> {
                    val nativeAd = item.nativeAd ?: return
                    // The item is marked LOADING in the view model before binding. The request
                    // listener later moves it to LOADED or FAILED.
                    viewModel?.setSdkBannerLoadingState(nativeAd, ItemLoadingState.LOADING)
                    sdkBannerAdsAdapter?.onBindViewHolder(
                        holder as SdkBannerAdsAdapter.ViewHolder,
                        nativeAd,
                        object : SdkBannerAdsAdapter.SdkBannerRequestListener {
                            override fun onError() {
                                viewModel?.setSdkBannerLoadingState(nativeAd, ItemLoadingState.FAILED)
                            }

                            override fun onSuccess() {
                                viewModel?.setSdkBannerLoadingState(nativeAd, ItemLoadingState.LOADED)
                            }
                        },
                    )
                }

                FeedListItem.Type.FILTER.ordinal -> {
                    // Category rows are bound by adapter position rather than by item data.
                    categoryAdapter?.onBindViewHolder(holder, position)
                }

                FeedListItem.Type.PRIVACY_POLICY.ordinal -> {
                    // The privacy row is shown only while the view model reports items available,
                    // mirroring updateErrorView, which hides the standalone privacy layout in that
                    // case.
                    holder.itemView.visibility =
                        if (viewModel?.itemsAvailable() == true) View.VISIBLE else View.GONE
                }

                else -> {
                    // Plain ad rows also register this fragment as a listener on the NativeAdView.
                    adsAdapter?.onBindViewHolder(holder as AdsAdapter.NativeAdViewHolder?, item.nativeAd)
                    (holder.itemView as NativeAdView).addOnNativeAdEventListener(this@FeedTabAdFragment)
                }
            }
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            // The banner adapter is told about the detach before the base class runs.
            sdkBannerAdsAdapter?.onDetachedFromRecyclerView(recyclerView)
            super.onDetachedFromRecyclerView(recyclerView)
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            // Banner holders are recycled by their own adapter; every other holder takes the
            // default path.
            if (holder is SdkBannerAdsAdapter.ViewHolder) {
                sdkBannerAdsAdapter?.onViewRecycled(holder)
            } else {
                super.onViewRecycled(holder)
            }
        }
    }

    override fun getTotalReward(): Int {
        // Returns 0 before the view model exists or before any reward value is set.
        return viewModel?.totalReward?.value ?: 0
    }

    override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {
        // After a participation event, the view model recomputes the reward, and the totalReward
        // observer then forwards it.
        super.onParticipated(view, nativeAd)
        viewModel?.updateTotalReward()
    }

    override fun refresh() {
        // Rebuilds the category adapter from the config and the view model's current categoryList,
        // then asks the view model to load with true, where auto-loading passes false.
        feedConfig?.let { feedConfig ->
            setupCategoryAdapter(feedConfig)
        }

        viewModel?.load(true)
    }

    override fun setFeedScrollListener(feedScrollListener: FeedFragment.FeedScrollListener) {
        scrollListener = feedScrollListener
        // Setting a listener always resets the list to the top, and requireView() means this needs
        // a created view.
        scrollToTop()
    }

    private fun setupErrorView() {
        val errorView = view?.findViewById<FrameLayout>(R.id.feedErrorViewFrame)
        if (activity == null || errorView == null) {
            return
        }

        // Uses the config's own error view holder when it provides one, or the default otherwise.
        // Clearing the frame first keeps repeated setups from stacking error views.
        errorViewHolder = feedConfig?.buildFeedErrorViewHolder() ?: DefaultFeedErrorViewHolder()
        errorViewHolder?.run {
            errorView.removeAllViews()
            errorView.addView(getErrorView(requireActivity()))
        }
    }

    private fun setupCategoryAdapter(feedConfig: FeedConfig) {
        categoryAdapter = CategoryAdapter(
            feedConfig.filterTextSelectedColor,
            feedConfig.filterTextDefaultColor,
            feedConfig.filterBackgroundSelectedColor,
            feedConfig.filterBackgroundDefaultColor,
        )

        // Each category's name becomes its tag and its string resource becomes its label. Without
        // a view model the list is empty.
        categoryAdapter?.setCategories(
            viewModel?.categoryList?.map { category ->
                FeedCategory(
                    category.name,
                    getString(category.resourceId),
                )
            } ?: emptyList(),
        )

        categoryAdapter?.apply {
            setOnCategoryChangedListener(object : CategoryAdapter.OnCategoryChangedListener {
                override fun onCategoryChanged(category: FeedCategory) {
                    // The tag is mapped back to a CategoryType; a name that
                    // getCategoryTypeFromName cannot resolve makes !! throw.
                    val selectedCategoryType =
                        CategoryType.getCategoryTypeFromName(category.tag)!!
                    // Track click event
                    if (selectedCategoryType != viewModel?.currentCategory) {
                        trackCategoryClick(category)
                    }
                    viewModel?.onCategoryChanged(selectedCategoryType)
                }
            })
        }
    }

    private fun trackCategoryClick(category: FeedCategory) {
        val eventAttributeMap: MutableMap<String, String> = LinkedHashMap()
        // Sends one attribute, the tag in lowercase, under the OPTION key; for example, tag "ABC"
        // is sent as "abc".
        eventAttributeMap[FeedEventTracker.EventAttributeKey.OPTION.toString()] = category.tag.lowercase()
        eventTracker?.trackEvent(
            FeedEventTracker.EventType.FEED_CLICK,
            FeedEventTracker.EventName.ACTION_FILTER,
            eventAttributeMap,
        )
    }
}
