/*
 * Hosts a two-page feed: a ViewPager whose page 0 is an ad tab and page 1 a CPS tab, under
 * configurable headers, an optional banner ad and a slide-in reward notification. Nothing is built
 * until a FeedConfig arrives through init or saved state. setUpFeed then builds the headers, tab
 * styling and pager, and setUpViewModel binds an activity-scoped FeedViewModel whose LiveData
 * drive the header reward, the banner placement and the base-reward notification. Tab fragments
 * are captured in onAttachFragment and configured by whichever of that callback or init runs
 * later, and their reward streams are summed into the ViewModel. Scroll offsets from the tabs fan
 * out through one listener to the header animation and overlay-banner handlers, while lifecycle
 * callbacks feed the event tracker.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.feed.ad.DefaultAdsAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.article.DefaultArticlesAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.banner.FeedBannerAdEventListener;
import com.zenvitec.buzzad.benefit.presentation.feed.banner.FeedBannerAdView;
import com.zenvitec.buzzad.benefit.presentation.feed.config.FeedBannerConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.header.DefaultFeedHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.header.ProfileFeedHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabAdFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabCpsFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.profile.util.BuzzUserProfileUtil;
import com.zenvitec.lib.BuzzLog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements OnNativeAdEventListener so it can register itself with both tabs; the callbacks at
 * the end of the class handle those events.
 */
public class FeedFragment extends Fragment implements NativeAdView.OnNativeAdEventListener {
    private static final String TAG = "FeedFragment";

    /**
     * Set from onAttachFragment when the pager's child fragments attach, including after
     * recreation; null until then.
     */
    private FeedTabFragment adTabFragment;
    private FeedTabFragment cpsTabFragment;
    private FeedViewModel viewModel;
    /**
     * Each is created and subscribed at most once, guarded by a null check, since initAdTab and
     * initCpsTab can run both from onAttachFragment and from init.
     */
    private Observer<Integer> adTotalRewardObserver, cpsTotalRewardObserver;

    private FeedConfig feedConfig;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AppBarLayout appBarLayout;
    private View paddingView;

    private ViewGroup firstHeaderLayout;
    private FeedHeaderViewAdapter headerViewAdapter;
    private ProfileFeedHeaderViewAdapter profileHeaderViewAdapter;
    private View headerView;

    private ViewGroup secondHeaderLayout;
    private FeedBannerAdView bannerAdView;

    /**
     * resumeTime marks the last onResume; stayDuration accumulates visible time across
     * resume/pause pairs and is reported in onDestroyView.
     */
    private long resumeTime, stayDuration = 0;

    /**
     * Limits FIRST_OPEN to one event per fragment instance; the flag is not kept in the saved
     * instance state.
     */
    private boolean firstOpenTracked = false;

    /**
     * Created in init from the unit id; while it is null, every tracking method returns early.
     */
    @Nullable
    private FeedEventTracker eventTracker = null;

    @Nullable
    private FeedEventListener feedEventListener = null;

    /**
     * The single listener handed to both tabs; it forwards each offset to the header animation
     * listener and to the overlay-banner notification listener, either of which may be unset.
     */
    private final FeedScrollListener scrollListener = new FeedScrollListener() {
        @Override
        public void onScroll(int verticalOffset, int maxOffset) {
            if (headerScrollListener != null) {
                headerScrollListener.onScroll(verticalOffset, maxOffset);
            }

            if (notificationScrollListener != null) {
                notificationScrollListener.onScroll(verticalOffset, maxOffset);
            }
        }
    };

    /**
     * Set by setFeedHeaderAnimationSettings and reached only through scrollListener.
     */
    @Nullable
    private FeedScrollListener headerScrollListener = null;

    /**
     * Set only when an overlay banner is set up; routes offsets to onFeedScrolled together with
     * the overlay layout.
     */
    @Nullable
    private FeedScrollListener notificationScrollListener = null;

    /**
     * Time the overlay notification last finished sliding in; null until then, which blocks
     * slide-out in showNotificationSlideOut.
     */
    @Nullable
    private Long lastNotificationTime = null;

    public FeedFragment() {
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Capturing the tabs here, rather than in the pager adapter, also catches fragments
        // restored after recreation, and each one is configured at once with the current
        // feedConfig.
        if (childFragment instanceof FeedTabAdFragment) {
            adTabFragment = (FeedTabFragment) childFragment;
            initAdTab(feedConfig);
        } else if (childFragment instanceof FeedTabCpsFragment) {
            cpsTabFragment = (FeedTabCpsFragment) childFragment;
            initCpsTab(feedConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which restores child fragments: restored tabs reach
        // onAttachFragment, which passes feedConfig to initAdTab and initCpsTab.
        if (savedInstanceState != null) {
            this.feedConfig = (FeedConfig) savedInstanceState.getSerializable("com.zenvitec.buzzad.benefit.presentation.feed.KEY_FEED_CONFIG");
        }

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only looks up views here; building the feed waits for onViewCreated or init because it
        // needs feedConfig.
        View view = inflater.inflate(R.layout.bz_fragment_feed, container, false);
        viewPager = view.findViewById(R.id.feedViewPager);
        tabLayout = view.findViewById(R.id.feedTabLayout);
        appBarLayout = view.findViewById(R.id.feedAppBarLayout);
        paddingView = view.findViewById(R.id.paddingView);
        firstHeaderLayout = view.findViewById(R.id.feedFirstHeaderLayout);
        secondHeaderLayout = view.findViewById(R.id.feedSecondHeaderLayout);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is released here rather than in onDestroyView, so it lives as long as the
        // fragment.
        if (bannerAdView != null) {
            bannerAdView.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reports the accumulated visible time each time the view is torn down.
        trackStayDuration();
        if (headerViewAdapter != null) {
            headerViewAdapter.onDestroyView();
        }
        if (profileHeaderViewAdapter != null) {
            profileHeaderViewAdapter.onDestroyView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Adds the time since the last onResume; Math.max drops a negative span if the wall clock
        // moved back. Resumed at 1000 and paused at 4500, this adds 3500 ms.
        stayDuration += Math.max(System.currentTimeMillis() - resumeTime, 0);

        if (bannerAdView != null) {
            bannerAdView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the span that onPause closes.
        resumeTime = System.currentTimeMillis();
        trackFirstOpen();

        if (bannerAdView != null) {
            bannerAdView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore it when the fragment is recreated without init being
        // called again.
        if (feedConfig != null) {
            outState.putSerializable("com.zenvitec.buzzad.benefit.presentation.feed.KEY_FEED_CONFIG", feedConfig);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the consent prompt can reappear each time until consent is
        // granted; it does nothing until setUpViewModel has created viewModel.
        checkPrivacyConsent();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setUpFeed runs before setUpViewModel, so on this pass viewModel is still null there and
        // the banner is set up later through observeBannerConfig; both return early without a
        // feedConfig.
        setUpFeed();
        setUpViewModel();
    }

    /**
     * Scroll 델타값에 따른 공통 UI 처리
     *
     * @param headerPaddingMinHeight FeedFragment 내부에 위치한 빈 뷰의 높이 값
     */
    public void setFeedHeaderAnimationSettings(FeedScrollListener headerScrollListener, int headerPaddingMinHeight) {
        // The padding view is sized only once the fragment is added. The tabs receive the shared
        // scrollListener, which forwards to this listener, and the CPS tab only when tab UI is
        // enabled. A tab not yet added is skipped here but still gets scrollListener later from
        // initAdTab or initCpsTab.
        this.headerScrollListener = headerScrollListener;
        if (isAdded()) {
            paddingView.setMinimumHeight(headerPaddingMinHeight);
        }
        if (adTabFragment != null && adTabFragment.isAdded() && headerScrollListener != null) {
            adTabFragment.setFeedScrollListener(scrollListener);
        }
        if (feedConfig != null && feedConfig.isTabUiEnabled()) {
            if (cpsTabFragment != null && cpsTabFragment.isAdded() && headerScrollListener != null) {
                cpsTabFragment.setFeedScrollListener(scrollListener);
            }
        }
    }

    /**
     * Scroll 델타값에 따른 공통 UI 처리
     *
     * @param headerPaddingMinHeight FeedFragment 내부에 위치한 빈 뷰의 높이 값
     */
    public void setFeedHeaderAnimationSettings(AppBarLayout.OnOffsetChangedListener appBarOffsetChangedListener, int headerPaddingMinHeight) {
        // appBarLayout is assigned in onCreateView, so this overload needs the view to exist; each
        // call adds another listener rather than replacing the previous one.
        appBarLayout.addOnOffsetChangedListener(appBarOffsetChangedListener);
        if (isAdded()) {
            paddingView.setMinimumHeight(headerPaddingMinHeight);
        }
    }

    private void setUpViewModel() {
        // The ViewModel is scoped to the activity, so it outlives this fragment's recreation; the
        // factory is used only when no instance exists yet, and later calls return the existing
        // one.
        FragmentActivity activity = getActivity();
        if (activity == null || feedConfig == null) {
            return;
        } else {
            FeedViewModelFactory factory = new FeedViewModelFactory(activity, feedConfig);
            viewModel = new ViewModelProvider(activity, factory).get(FeedViewModel.class);
            viewModel.getTotalReward().observe(getViewLifecycleOwner(), this::bindHeaderReward);
            // With no feed items but CPS ads present, the feed opens on the CPS page. This runs
            // before the page listener below is added, so the jump is not tracked as a tab click.
            if (!viewModel.hasFeedItems() && viewModel.hasCpsAds()) {
                viewPager.setCurrentItem(1);
            }

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Fires for swipes and tab taps alike, since setUpViewPager links tab
                    // selection to the pager.
                    trackTabClick(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            observeBannerConfig();
            observeBaseReward();
            viewModel.requestBaseRewardIfAvailable();
        }
    }

    private void observeBaseReward() {
        viewModel.getReceivedBaseReward().observe(getViewLifecycleOwner(), this::onBaseRewardReceived);
    }

    /**
     * A positive amount slides the notification in; zero or a negative amount slides it out.
     */
    private void onBaseRewardReceived(Integer baseReward) {
        if (baseReward > 0) {
            showBaseRewardNotification(baseReward);
        } else {
            hideBaseRewardNotification();
        }
    }

    private void observeBannerConfig() {
        viewModel.getBannerConfig().observe(getViewLifecycleOwner(), this::onBannerConfigChanged);
    }

    private void onBannerConfigChanged(FeedBannerConfig feedBannerConfig) {
        // A banner config can arrive before init; it is ignored until feedConfig exists, and
        // setUpBanner itself acts at most once.
        if (feedConfig != null) {
            setUpBanner(feedConfig, feedBannerConfig);
        }
    }

    private void setUpFeed() {
        // Returns early until init supplies feedConfig; init calls this again in that case.
        if (!isAdded() || feedConfig == null) {
            return;
        }
        setUpHeaders(feedConfig);
        applyTabStyle(feedConfig);
        setUpViewPager();
        // Uses a banner config the ViewModel already holds; otherwise the banner waits for
        // onBannerConfigChanged.
        if (viewModel != null && viewModel.getBannerConfig().getValue() != null) {
            setUpBanner(feedConfig, viewModel.getBannerConfig().getValue());
        }
        // The tab strip is made visible only when tab UI is enabled; nothing here hides it.
        if (feedConfig.isTabUiEnabled()) {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Two-way link: page swipes move the tab indicator and tab taps move the pager.
     */
    private void setUpViewPager() {
        viewPager.setAdapter(createPagerAdapter());
        // A limit of 2 with only two pages keeps both tab fragments alive while either one is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    private void setUpBanner(FeedConfig feedConfig, FeedBannerConfig bannerConfig) {
        // At most one banner per fragment: once bannerAdView is set, later config changes are
        // ignored, even ones with a different placement.
        if (bannerAdView != null) {
            return;
        }
        View view = getView();
        String bannerUnitId = feedConfig.getBannerUnitId();
        // NONE, a missing view or a missing banner unit id leaves no banner; bannerAdView stays
        // null, so a later config can still set one up.
        if (bannerConfig.getPlacement() == FeedBannerConfig.Placement.NONE || view == null || bannerUnitId == null) {
            return;
        }
        switch (bannerConfig.getPlacement()) {
            case HEADER:
                setUpHeaderBanner(bannerUnitId, view);
                break;
            case OVERLAY:
                setUpOverlayBanner(bannerUnitId, view);
                break;
        }
    }

    private void setUpHeaderBanner(String bannerUnitId, View view) {
        bannerAdView = view.findViewById(R.id.bannerViewHeader);
        bannerAdView.load(bannerUnitId, new FeedBannerAdEventListener() {
            @Override
            public void onImpressed() {
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onAdLoaded() {
                // The callback may arrive after the fragment is gone, hence the isAdded check;
                // expanding the app bar with animation brings the newly shown header banner on
                // screen.
                if (isAdded() && bannerAdView != null) {
                    bannerAdView.setVisibility(View.VISIBLE);
                    AppBarLayout appBarLayout = view.findViewById(R.id.feedAppBarLayout);
                    appBarLayout.setExpanded(true, true);
                }
            }

            @Override
            public void onAdLoadFailed(Throwable throwable) {
                if (isAdded() && bannerAdView != null) {
                    bannerAdView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setUpOverlayBanner(String bannerUnitId, View view) {
        bannerAdView = view.findViewById(R.id.bannerViewOverlay);
        // notificationView, not the banner view itself, is what gets animated and hidden.
        final View notificationView = view.findViewById(R.id.bannerLayoutOverlay);
        // Registered before loading, so scrolling already drives onFeedScrolled; that method
        // slides nothing in until the banner has child views.
        setUpNotificationScroll(notificationView);
        FeedBannerAdEventListener listener = new FeedBannerAdEventListener() {
            @Override
            public void onImpressed() {
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onAdLoaded() {
                // Skipped when already visible, so a reload does not replay the slide-in.
                if (isAdded() && notificationView.getVisibility() != View.VISIBLE) {
                    showNotificationSlideIn(notificationView);
                }
            }

            @Override
            public void onAdLoadFailed(Throwable throwable) {
                if (isAdded()) {
                    notificationView.setVisibility(View.GONE);
                }
            }
        };

        bannerAdView.load(bannerUnitId, listener);
    }

    private void setUpHeaders(FeedConfig feedConfig) {
        // The config may build no header adapter; then the first header stays empty and
        // bindHeaderReward does nothing.
        headerViewAdapter = feedConfig.buildHeaderViewAdapter();

        if (headerViewAdapter != null) {
            headerView = headerViewAdapter.onCreateView(getContext(), firstHeaderLayout);
            // Bound with reward 0 at first; bindHeaderReward rebinds the same headerView with the
            // running total.
            headerViewAdapter.onBindView(headerView, 0);
            firstHeaderLayout.addView(headerView);
        }

        if (shouldShowProfileBanner()) {
            // refreshOnFirstLoad is the callback; it hides this second header and refreshes the
            // tabs.
            profileHeaderViewAdapter = new ProfileFeedHeaderViewAdapter(feedConfig.getUnitId(), this::refreshOnFirstLoad);
            View view = profileHeaderViewAdapter.onCreateView(getContext(), secondHeaderLayout);
            profileHeaderViewAdapter.onBindView(view, 0);
            secondHeaderLayout.addView(view);
        }
    }

    private void applyTabStyle(FeedConfig feedConfig) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        int selectedColor;
        int defaultColor;

        try {
            // Config colors are resource ids; an id that does not resolve falls back to the
            // library default and is only logged.
            selectedColor = ContextCompat.getColor(context, feedConfig.getTabSelectedColor());
        } catch (Resources.NotFoundException e) {
            BuzzLog.d(TAG, e);
            selectedColor = ContextCompat.getColor(context, R.color.bz_feed_tab_selected_color);
        }

        try {
            defaultColor = ContextCompat.getColor(context, feedConfig.getTabDefaultColor());
        } catch (Resources.NotFoundException e) {
            BuzzLog.d(TAG, e);
            defaultColor = ContextCompat.getColor(context, R.color.bz_feed_tab_default_color);
        }

        // ColorStateList picks the first matching state set, so selected tabs get selectedColor
        // and every other tab gets defaultColor.
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{-android.R.attr.state_selected}};
        final int[] colors = new int[]{
                selectedColor,
                defaultColor};
        ColorStateList colorStateList = new ColorStateList(states, colors);

        tabLayout.setSelectedTabIndicatorColor(selectedColor);
        tabLayout.setTabTextColors(colorStateList);
        tabLayout.setTabIconTint(colorStateList);

        tabLayout.setBackgroundResource(feedConfig.getTabBackgroundResId());
        applyTabTexts(feedConfig);
    }

    private void applyTabTexts(FeedConfig feedConfig) {
        // Texts are matched by index: extra texts are ignored, and tabs without a text keep their
        // own. Three texts for two tabs set tabs 0 and 1 only.
        String[] tabTexts = feedConfig.getTabTextArray();
        if (tabTexts != null) {
            for (int index = 0; index < tabLayout.getTabCount(); index++) {
                if (index < tabTexts.length) {
                    TabLayout.Tab tab = tabLayout.getTabAt(index);
                    if (tab != null) {
                        tab.setText(tabTexts[index]);
                    }
                }
            }
        }
    }

    /**
     * Either tab may still be null here; onAttachFragment initializes it when it attaches.
     */
    private void initTabs(FeedConfig feedConfig) {
        initAdTab(feedConfig);
        initCpsTab(feedConfig);
    }

    private void initAdTab(FeedConfig feedConfig) {
        if (adTabFragment != null) {
            // The ad tab always gets the config and scrollListener, while the CPS tab below gets
            // them only when tab UI is enabled.
            adTabFragment.init(feedConfig, scrollListener);
            adTabFragment.setOnNativeAdEventListener(this);
            if (adTotalRewardObserver == null) {
                adTotalRewardObserver = createTotalRewardObserver();
                adTabFragment.observeTotalReward(adTotalRewardObserver);
            }
        }
    }

    private void initCpsTab(FeedConfig feedConfig) {
        if (cpsTabFragment != null) {
            // Without tab UI the CPS tab is neither initialized nor observed for rewards, but it
            // still receives native ad events.
            if (feedConfig.isTabUiEnabled()) {
                cpsTabFragment.init(feedConfig, scrollListener);
            }
            cpsTabFragment.setOnNativeAdEventListener(this);
            if (cpsTotalRewardObserver == null && feedConfig.isTabUiEnabled()) {
                cpsTotalRewardObserver = createTotalRewardObserver();
                cpsTabFragment.observeTotalReward(cpsTotalRewardObserver);
            }
        }
    }

    /**
     * One observer instance per tab. Any emission recomputes the total from both tabs instead of
     * using the emitted value, so the result is the same whichever tab changed. With 120 from ads
     * and 30 from CPS, the ViewModel gets 150, which reaches the header through bindHeaderReward.
     * It reads both tab fields and viewModel, so it expects all three to be set when an emission
     * arrives.
     */
    private Observer<Integer> createTotalRewardObserver() {
        return new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer integer) {
                viewModel.getTotalReward().setValue(adTabFragment.getTotalReward() + cpsTabFragment.getTotalReward());
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private void bindHeaderReward(Integer totalReward) {
        // Rebinds the header created in setUpHeaders; without a header adapter the total is not
        // shown.
        if (headerViewAdapter != null) {
            headerViewAdapter.onBindView(headerView, totalReward);
        }
    }

    private FragmentPagerAdapter createPagerAdapter() {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible tab reach the resumed state;
        // the other stays at most started.
        return new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment exists yet for that
                // position; new instances are picked up in onAttachFragment, not stored here. Any
                // position other than 1 gives the ad tab.
                switch (position) {
                    case 1:
                        return new FeedTabCpsFragment();
                    case 0:
                    default:
                        return new FeedTabAdFragment();
                }
            }
        };
    }

    public void init(Context context, String unitId) {
        // Convenience overload using the default header, ads and articles adapters.
        init(new FeedConfig.Builder(context, unitId)
                .feedHeaderViewAdapterClass(DefaultFeedHeaderViewAdapter.class)
                .adsAdapterClass(DefaultAdsAdapter.class)
                .articlesAdapterClass(DefaultArticlesAdapter.class)
                .build());
    }

    public void init(FeedConfig feedConfig) {
        this.init(feedConfig, null);
    }

    /**
     * A call after the pager has an adapter skips the rebuild and only replaces config, tracker
     * and listener and re-inits the tabs. A call while the view exists without an adapter, because
     * onViewCreated ran without a config, builds the feed now.
     */
    public void init(FeedConfig feedConfig, @Nullable FeedEventListener feedEventListener) {
        this.feedConfig = feedConfig;
        this.eventTracker = new FeedEventTracker(feedConfig.getUnitId());
        this.feedEventListener = feedEventListener;
        if (viewPager == null || viewPager.getAdapter() == null) {
            setUpFeed();
            setUpViewModel();
        }
        // Tabs already attached get the new config; reward observers are not re-created because
        // they already exist.
        initTabs(feedConfig);
        notifyFeedInit();
    }

    /**
     * Called when the feed has been initialized or refreshed.
     */
    public interface FeedEventListener {
        /**
         * Receives shouldShowProfileBanner() as evaluated on each init and each refreshTabs.
         */
        void onFeedInit(boolean isProfileBannerShown);
    }

    /**
     * Receives scroll offsets from the feed tabs.
     */
    public interface FeedScrollListener {
        /**
         * Offsets pass through unchanged to the header and notification handlers; onFeedScrolled
         * treats an offset of 0 or less as the top of the feed.
         */
        void onScroll(int verticalOffset, int maxOffset);
    }

    private void trackTabClick(int tabIndex) {
        if (eventTracker == null) {
            return;
        }

        // Position 0 is the ad tab; any other position counts as the shopping tab.
        FeedEventTracker.EventName eventName = tabIndex == 0 ? FeedEventTracker.EventName.TAB_AD : FeedEventTracker.EventName.TAB_SHOPPING;
        eventTracker.trackEvent(FeedEventTracker.EventType.FEED_CLICK, eventName);
    }

    private void trackFirstOpen() {
        // Returns until init creates the tracker, so a resume before init is not counted and the
        // first resume after init sends the event.
        if (eventTracker == null || firstOpenTracked) {
            return;
        }
        eventTracker.trackEvent(FeedEventTracker.EventType.FEED_CREATE, FeedEventTracker.EventName.FIRST_OPEN);
        firstOpenTracked = true;
    }

    private void trackStayDuration() {
        if (eventTracker == null) {
            return;
        }
        Map<String, Object> options = new HashMap<>();
        // Sends the running total in milliseconds; it is not reset, so a second onDestroyView on
        // the same instance reports the sum of both view lifetimes.
        options.put(FeedEventTracker.EventAttributeKey.DURATION.toString(), stayDuration);
        eventTracker.trackEvent(FeedEventTracker.EventType.FEED_DESTROY, FeedEventTracker.EventName.STAY_DURATION, options);
    }

    private void checkPrivacyConsent() {
        PrivacyPolicyManager privacyPolicyManager = BuzzAdBenefit.getPrivacyPolicyManager();
        // Without viewModel, which exists only once the feed is set up, no prompt is shown.
        if (getContext() != null && viewModel != null && privacyPolicyManager != null
                && !privacyPolicyManager.isConsentGranted()) {
            privacyPolicyManager.showConsentUI(getContext(), this::onConsentResult);
        }
    }

    private void onConsentResult(final boolean isGranted) {
        // Declining leaves the tabs as they are.
        if (isGranted) {
            refreshTabs();
        }
    }

    private void refreshOnFirstLoad() {
        // Passed to ProfileFeedHeaderViewAdapter; hides the profile header area before reloading
        // the tabs.
        secondHeaderLayout.setVisibility(View.GONE);
        refreshTabs();
    }

    private void refreshTabs() {
        if (adTabFragment != null && adTabFragment.isAdded()) {
            adTabFragment.refresh();
        }
        // The CPS tab reloads only when tab UI is enabled, matching initCpsTab.
        if (cpsTabFragment != null && cpsTabFragment.isAdded() && feedConfig.isTabUiEnabled()) {
            cpsTabFragment.refresh();
        }

        // Listeners get the same callback for a refresh as for init, with the current profile
        // banner state.
        notifyFeedInit();
    }

    private void notifyFeedInit() {
        if (feedEventListener != null) {
            feedEventListener.onFeedInit(shouldShowProfileBanner());
        }
    }

    private void hideBaseRewardNotification() {
        if (!isAdded() || getView() == null) {
            return;
        }
        // Slides out over 1500 ms and only then sets GONE, so the view stays laid out during the
        // animation.
        final View notificationView = getView().findViewById(R.id.feedNotification);
        Animation slideOut = AnimationUtils.loadAnimation(notificationView.getContext(), R.anim.zenvitec_slide_out_from_bottom_to_top);
        slideOut.setDuration(1500);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                notificationView.setVisibility(View.GONE);
                notificationView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        notificationView.startAnimation(slideOut);
    }

    private void showBaseRewardNotification(int baseReward) {
        if (!isAdded() || getView() == null) {
            return;
        }
        // Keeps the notification below the header area: the top margin becomes at least the
        // padding view's minimum height. With a minimum of 200 px and a margin of 50, the margin
        // becomes 200.
        final int minHeaderHeight = paddingView.getMinimumHeight();
        final View notificationView = getView().findViewById(R.id.feedNotification);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) (notificationView.getLayoutParams());
        params.topMargin = Math.max(minHeaderHeight, params.topMargin);
        notificationView.setLayoutParams(params);

        TextView textView = notificationView.findViewById(R.id.notificationTitle);
        // Locale.ROOT keeps the number formatting independent of the device locale.
        String text = String.format(Locale.ROOT, getString(R.string.bz_feed_base_reward_banner_notification_caption), baseReward);
        textView.setText(text);
        Animation slideIn = AnimationUtils.loadAnimation(notificationView.getContext(), R.anim.zenvitec_slide_in_from_top_to_bottom);
        slideIn.setDuration(1500);
        slideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                notificationView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                notificationView.clearAnimation();
                // Hides again 3500 ms after the 1500 ms slide-in ends, so the notification stays
                // fully shown for 3500 ms before its 1500 ms slide-out. The no-argument Handler
                // posts to the looper of the calling thread.
                new Handler().postDelayed(() -> hideNotification(), 2000 + 1500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            private void hideNotification() {
                hideBaseRewardNotification();
            }
        });
        notificationView.startAnimation(slideIn);
    }

    private void showNotificationSlideIn(final View notificationView) {
        Context context = getContext();
        if (!isAdded() || context == null) {
            return;
        }
        // 1500 ms with an accelerating curve that starts slowly.
        Animation slideIn = AnimationUtils.loadAnimation(context, R.anim.zenvitec_slide_in_from_bottom_to_top);
        slideIn.setDuration(1500);
        slideIn.setInterpolator(new AccelerateInterpolator());
        slideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                notificationView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                notificationView.clearAnimation();
                // Starts the 2000 ms hold that showNotificationSlideOut waits out.
                lastNotificationTime = System.currentTimeMillis();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // INVISIBLE keeps the layout space while the animation starts; onAnimationStart then makes
        // the view VISIBLE.
        notificationView.setVisibility(View.INVISIBLE);
        notificationView.startAnimation(slideIn);
    }

    private void showNotificationSlideOut(final View notificationView) {
        Context context = getContext();
        if (!isAdded() || context == null) {
            return;
        }

        // Slides out only when no animation is running and at least 2000 ms have passed since the
        // slide-in ended. If it ended at 10000, a scroll at 11500 is ignored and one at 12000
        // starts the slide-out. Before any slide-in, lastNotificationTime is null and nothing
        // happens.
        if (notificationView.getAnimation() == null && lastNotificationTime != null && lastNotificationTime + 2000 <= System.currentTimeMillis()) {
            Animation slideOut = AnimationUtils.loadAnimation(context, R.anim.zenvitec_slide_out_from_top_to_bottom);
            slideOut.setDuration(1500);
            slideOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    notificationView.setVisibility(View.GONE);
                    notificationView.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            notificationView.startAnimation(slideOut);
        }
    }

    private void onFeedScrolled(View notificationView, int verticalOffset, int totalScrollRange) {
        // At the top of the scroll, or while the notification is hidden, a loaded banner (one with
        // child views) is slid in, if not already visible, instead of out. Scrolling down while it
        // is visible always tries to slide it out.
        if (verticalOffset <= 0 || notificationView.getVisibility() != View.VISIBLE) {
            boolean hasBannerAd = bannerAdView != null && bannerAdView.getChildCount() > 0;
            if (hasBannerAd) {
                if (verticalOffset <= 0 && notificationView.getVisibility() != View.VISIBLE) {
                    showNotificationSlideIn(notificationView);
                }
                return;
            }
        }
        showNotificationSlideOut(notificationView);
    }

    private boolean shouldShowProfileBanner() {
        // False without a feedConfig or when the config disables the profile banner, whatever the
        // profile util reports.
        BuzzUserProfileUtil buzzUserProfileUtil = new BuzzUserProfileUtil();
        boolean needMoreInformation = buzzUserProfileUtil.needMoreInformation();
        return needMoreInformation && feedConfig != null && feedConfig.isProfileBannerEnabled();
    }

    private void setUpNotificationScroll(View view) {
        // The lambda keeps the overlay view so that scroll offsets can drive its animations;
        // maxOffset is passed on but onFeedScrolled does not use it.
        notificationScrollListener = (verticalOffset, maxOffset) -> onFeedScrolled(view, verticalOffset, maxOffset);
    }

    /**
     * Registered with both tabs in initAdTab and initCpsTab; all five callbacks are empty, so ad
     * events reach this fragment without any effect.
     */
    @Override
    public void onParticipated(NativeAdView nativeAdView, NativeAd nativeAd) {
    }

    @Override
    public void onRewardRequested(NativeAdView nativeAdView, NativeAd nativeAd) {
    }

    @Override
    public void onRewarded(NativeAdView nativeAdView, NativeAd nativeAd, RewardResult rewardResult) {
    }

    @Override
    public void onClicked(NativeAdView nativeAdView, NativeAd nativeAd) {
    }

    @Override
    public void onImpressed(NativeAdView nativeAdView, NativeAd nativeAd) {
    }
}
