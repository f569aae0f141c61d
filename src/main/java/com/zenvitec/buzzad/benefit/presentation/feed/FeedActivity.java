package com.zenvitec.buzzad.benefit.presentation.feed;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial.FeedInterstitialView;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.DefaultFeedToolbarHolder;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel;

/**
 * The feed screen: a toolbar with the unit's total reward, the feed itself, and on leaving an exit
 * ad that must be seen (or have failed) before the screen closes.
 */
public class FeedActivity extends AppCompatActivity {
    public static final String EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.presentation.feed.EXTRA_UNIT_ID";
    public static final String EXTRA_CONFIG = "com.zenvitec.buzzad.benefit.presentation.feed.EXTRA_CONFIG";
    private static final String FEED_FRAGMENT_TAG = "feed";

    private FeedInterstitialView exitInterstitialView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bz_activity_feed);
        String unitId = getIntent().getStringExtra(EXTRA_UNIT_ID);
        FeedConfig feedConfig = (FeedConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (unitId == null || feedConfig == null) {
            finish();
            return;
        }

        FeedToolbarHolder toolbarHolder = new DefaultFeedToolbarHolder();
        ((ViewGroup) findViewById(R.id.feedToolbarContainer)).addView(toolbarHolder.getView(this, unitId));

        if (getSupportFragmentManager().findFragmentByTag(FEED_FRAGMENT_TAG) == null) {
            // init before adding: the fragment finishes its set-up once its view exists (a restored
            // fragment gets its config back from its saved state).
            FeedFragment feedFragment = new FeedFragment();
            feedFragment.init(feedConfig);
            getSupportFragmentManager().beginTransaction().add(R.id.feedFragmentContainer, feedFragment, FEED_FRAGMENT_TAG).commit();
        }
        new ViewModelProvider(this, new FeedViewModelFactory(this, feedConfig)).get(FeedViewModel.class)
                .getTotalReward().observe(this, toolbarHolder::onTotalRewardUpdated);

        exitInterstitialView = findViewById(R.id.feedExitInterstitialView);
        exitInterstitialView.init(unitId, new FeedInterstitialView.FeedInterstitialEventListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /** The first back press shows the exit ad; another one leaves once the ad allows it. */
    @Override
    public void onBackPressed() {
        if (exitInterstitialView == null || !exitInterstitialView.isInitialized()) {
            super.onBackPressed();
        } else if (!exitInterstitialView.isShowing()) {
            exitInterstitialView.show();
        } else if (exitInterstitialView.canCloseDialog()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exitInterstitialView != null) {
            exitInterstitialView.onDestroy();
        }
    }
}
