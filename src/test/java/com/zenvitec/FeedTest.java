package com.zenvitec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.albelor.gamer.Wait;
import com.google.android.material.tabs.TabLayout;
import com.parse.ParseTestAccess;
import com.zenvitec.adnadloader.AdnAdLoadData;
import com.zenvitec.buzzad.benefit.core.ad.AdInventory;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.CreativeBannerSdk;
import com.zenvitec.buzzad.benefit.core.models.CreativeSdk;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedActivity;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.R;
import com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial.FeedInterstitialView;
import com.zenvitec.buzzad.benefit.presentation.feed.navigation.NavigateToFeedLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        ParseTestAccess.reset();
    }

    private FeedActivity openFeed(FeedConfig config, boolean consent) {
        Sdk.init(config);
        return openFeed(config.getUnitId(), consent);
    }

    private FeedActivity openFeed(String unitId, boolean consent) {
        NavigateToFeedLayout entry = new NavigateToFeedLayout(app);
        entry.setUnitId(unitId);
        entry.performClick();
        FeedActivity feed = Sdk.startNext(FeedActivity.class);
        Sdk.answerConsent(consent);
        return feed;
    }

    private static Ad sdkAd(String id, AdnAdLoadData.AdnNetwork network, String placement) {
        return new Ad.Builder(id).title(id).callToAction("Open").revenueType("CPC")
                .creative(new CreativeSdk(new AdnAdLoadData.Builder(network, placement).build())).build();
    }

    private static Ad bannerAd(String id, String placement) {
        return new Ad.Builder(id).revenueType("CPM")
                .creative(new CreativeBannerSdk(AdnAdLoadData.AdnNetwork.ADFIT_BANNER, placement, null)).build();
    }

    @Test
    public void feedOpensFromItsEntryWithTwoTabsAndListsTheAds() {
        Sdk.init(new FeedConfig.Builder(app, "300100").tabUiEnabled(true).build());
        AdInventory.putAds("300100", Sdk.ad("a1", "Play the game", 100, "CPA"), Sdk.ad("a2", "Read the news", 50, "CPC"),
                Sdk.shopping("s1", "Red shoes", 20000, 15000, "Fashion"));
        FeedActivity feed = openFeed("300100", true);

        RecyclerView adList = feed.findViewById(R.id.feedListView);
        Wait.until(() -> Sdk.texts(adList, R.id.textTitle).size() == 2);
        assertEquals(Arrays.asList("Play the game", "Read the news"), Sdk.texts(adList, R.id.textTitle));
        assertEquals(Arrays.asList("+100 Go", "+50 Go"), Sdk.ctaTexts(adList));

        TabLayout tabs = feed.findViewById(R.id.feedTabLayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("Shopping", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        ViewPager pager = feed.findViewById(R.id.feedViewPager);
        assertEquals(1, pager.getCurrentItem());
        Wait.until(() -> Sdk.texts(pager, R.id.discountedPriceText).contains("₩15,000"));
        assertTrue(Sdk.texts(pager, R.id.discountPercentageText).contains("25%"));
    }

    @Test
    public void declinedConsentLoadsNothingAndShowsTheErrorView() {
        FeedConfig config = new FeedConfig.Builder(app, "300200").build();
        Sdk.init(config);
        AdInventory.putAds("300200", Sdk.ad("b1", "Not shown", 10, "CPC"));
        FeedActivity feed = openFeed("300200", false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, feed.findViewById(R.id.feedErrorViewFrame).getVisibility());
        assertEquals(Collections.emptyList(), Sdk.texts(feed.findViewById(R.id.feedListView), R.id.textTitle));
    }

    @Test
    public void tappingAnAdPaysItsRewardOnceAndUpdatesTheCta() {
        Sdk.init(new FeedConfig.Builder(app, "300300").build());
        AdInventory.putAds("300300", Sdk.ad("c1", "Install the app", 30, "CPA"));
        FeedActivity feed = openFeed("300300", true);
        RecyclerView adList = feed.findViewById(R.id.feedListView);
        Wait.until(() -> Sdk.ctaTexts(adList).contains("+30 Go"));

        adList.findViewById(R.id.textTitle).performClick();
        Wait.until(() -> Sdk.ctaTexts(adList).contains("Done"));
        assertEquals("http://127.0.0.1:1360/landing/c1", shadowOf(feed).getNextStartedActivity().getDataString());
    }

    @Test
    public void adNetworkNativeAdIsDrawnByItsSdkInTheFeed() {
        Sdk.init(new FeedConfig.Builder(app, "300400").build());
        AdInventory.putAds("300400", sdkAd("d1", AdnAdLoadData.AdnNetwork.ADFIT_NATIVE, "adfit-native-1"));
        FeedActivity feed = openFeed("300400", true);
        RecyclerView adList = feed.findViewById(R.id.feedListView);

        Wait.until(() -> Sdk.texts(adList, R.id.textDescription).contains("AdFit native ad"));
        assertTrue(Sdk.texts(adList, R.id.textTitle).contains("AdFit"));
    }

    @Test
    public void adNetworkAdThatCannotLoadLeavesTheFeedEmpty() {
        Sdk.init(new FeedConfig.Builder(app, "300500").build());
        AdInventory.putAds("300500", sdkAd("e1", AdnAdLoadData.AdnNetwork.OUTBRAIN, "outbrain-1"));
        FeedActivity feed = openFeed("300500", true);

        Wait.until(() -> feed.findViewById(R.id.feedErrorViewFrame).getVisibility() == View.VISIBLE
                && feed.findViewById(R.id.feedLoadingView).getVisibility() == View.GONE);
        assertEquals(Collections.emptyList(), Sdk.texts(feed.findViewById(R.id.feedListView), R.id.textDescription));
    }

    @Test
    public void aFailedAdNetworkAdBesideAFilledOneLeavesNoEmptyRow() {
        Sdk.init(new FeedConfig.Builder(app, "300800").tabUiEnabled(true).build());
        AdInventory.putAds("300800", sdkAd("j1", AdnAdLoadData.AdnNetwork.ADFIT_NATIVE, "adfit-native-2"),
                sdkAd("j2", AdnAdLoadData.AdnNetwork.OUTBRAIN, "outbrain-2"), Sdk.ad("j3", "Read on", 10, "CPC"));
        FeedActivity feed = openFeed("300800", true);
        RecyclerView adList = feed.findViewById(R.id.feedListView);

        // the failed ad's row, bound while the filled one loaded, collapses: each row that takes room shows its ad
        Wait.until(() -> {
            for (int i = 0; i < adList.getChildCount(); i++) {
                View row = adList.getChildAt(i);
                if (row.getVisibility() == View.VISIBLE && row.getHeight() > 0 && Sdk.texts(row, R.id.textDescription).isEmpty()) return false;
            }
            return Sdk.texts(adList, R.id.textDescription).containsAll(Arrays.asList("AdFit native ad", "Read on now"));
        });
    }

    @Test
    public void anAdImageFromALocalFileIsShown() throws Exception {
        java.io.File icon = new java.io.File(app.getCacheDir(), "icon-k1.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(icon)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Sdk.init(new FeedConfig.Builder(app, "300900").build());
        AdInventory.putAds("300900", new Ad.Builder("k1").title("Local icon").callToAction("Go").reward(5).revenueType("CPC")
                .iconUrl(android.net.Uri.fromFile(icon).toString()).build());
        FeedActivity feed = openFeed("300900", true);
        RecyclerView adList = feed.findViewById(R.id.feedListView);

        // Picasso hands decoded images on in batches, 200 ms apart on the paused clock
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            android.widget.ImageView shown = adList.findViewById(R.id.imageIcon);
            return shown != null && shown.getDrawable() != null;
        });
    }

    @Test
    public void headerBannerIsShownWhereTheFeedSettingsPlaceIt() {
        Sdk.init(new FeedConfig.Builder(app, "100100").bannerUnitId("100101").build());
        AdInventory.putAds("100100", Sdk.ad("f1", "Feed ad", 10, "CPC"));
        AdInventory.putAds("100101", bannerAd("f2", "adfit-banner-1"));
        FeedActivity feed = openFeed("100100", true);

        android.view.ViewGroup banner = feed.findViewById(R.id.bannerViewHeader);
        Wait.until(() -> banner.getVisibility() == View.VISIBLE && banner.getChildCount() == 1);
        android.view.ViewGroup adFitBanner = (android.view.ViewGroup) banner.getChildAt(0);
        assertEquals("AdFit banner adfit-banner-1", ((android.widget.TextView) adFitBanner.getChildAt(0)).getText().toString());
    }

    @Test
    public void overlayBannerThatFailsToLoadStaysHidden() {
        Sdk.init(new FeedConfig.Builder(app, "100200").bannerUnitId("100201").build());
        AdInventory.putAds("100200", Sdk.ad("g1", "Feed ad", 10, "CPC"));
        AdInventory.putAds("100201", bannerAd("g2", ""));
        FeedActivity feed = openFeed("100200", true);
        Wait.until(() -> !Sdk.texts(feed.findViewById(R.id.feedListView), R.id.textTitle).isEmpty());
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }

        assertEquals(View.GONE, feed.findViewById(R.id.bannerLayoutOverlay).getVisibility());
        assertEquals(Collections.emptyList(), Sdk.texts(feed.findViewById(R.id.bannerViewOverlay), View.NO_ID));
    }

    @Test
    public void leavingShowsTheExitAdThenCloses() {
        Sdk.init(new FeedConfig.Builder(app, "300600").build());
        AdInventory.putAds("300600", sdkAd("h1", AdnAdLoadData.AdnNetwork.ADFIT_NATIVE, "adfit-exit-1"));
        FeedActivity feed = openFeed("300600", true);
        FeedInterstitialView exit = feed.findViewById(R.id.feedExitInterstitialView);
        Wait.until(exit::isInitialized);

        feed.onBackPressed();
        assertTrue(exit.isShowing());
        Wait.until(() -> exit.findViewById(R.id.adLayout).isShown()
                && "AdFit native ad".equals(((android.widget.TextView) exit.findViewById(R.id.descriptionTextView)).getText().toString()));
        Wait.until(exit::canCloseDialog);
        exit.findViewById(R.id.closeButton).performClick();
        assertTrue(feed.isFinishing());
    }

    @Test
    public void exitAdThatFailsShowsTheErrorStateAndLetsTheUserLeave() {
        Sdk.init(new FeedConfig.Builder(app, "300700").build());
        AdInventory.putAds("300700", Sdk.ad("i1", "Feed ad", 10, "CPC"));
        FeedActivity feed = openFeed("300700", true);
        FeedInterstitialView exit = feed.findViewById(R.id.feedExitInterstitialView);

        feed.onBackPressed();
        Wait.until(() -> exit.findViewById(R.id.errorLayout).isShown() && exit.canCloseDialog());
        assertFalse(exit.findViewById(R.id.adLayout).isShown());
        feed.onBackPressed();
        assertTrue(feed.isFinishing());
    }
}
