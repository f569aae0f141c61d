package com.albelor.gamer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;

import com.albelor.gamer.Activity.Login;
import com.albelor.gamer.Game.GameFragment;
import com.albelor.gamer.Home.ReferEarnActivity;
import com.albelor.gamer.Profile.ProfileFragment;
import com.albelor.gamer.Reward.RewardFragment;
import com.drateno.mas.reward.Yodo1MasRewardAd;
import com.drateno.mas.reward.Yodo1MasRewardAdListener;
import com.facebook.login.LoginManager;
import com.google.android.material.tabs.TabLayout;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

/**
 * The main screen after login: the Game, Reward and Profile tabs, and what they ask of their host
 * (click_event, call_from_fr). It keeps the reward catalogue (Reward_List) in Parse's local datastore,
 * where the Reward tab and the redeem screen read it.
 */
public class MainActivity extends AppCompatActivity {
    private final Fragment[] tabs = {new GameFragment(), new RewardFragment(), new ProfileFragment()};
    private Fragment shown;
    /** Set while the Game tab's video task plays: the lucky screens show the same rewarded ad. */
    private boolean videoRequested;
    SharedPreferences savep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        savep = getSharedPreferences("WF", MODE_PRIVATE);

        TabLayout bar = findViewById(R.id.main_tabs);
        for (String title : new String[]{"Game", "Reward", "Profile"}) bar.addTab(bar.newTab().setText(title));
        bar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                show(tabs[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(tabs[i].getClass().getName());
            if (restored == null) continue;
            tabs[i] = restored;
            if (!restored.isHidden()) shown = restored;
        }
        show(tabs[0]);

        pinRewardList();
        Yodo1MasRewardAd.getInstance().setAdListener(new Yodo1MasRewardAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdRewardEarned() {
                if (!videoRequested) return;
                videoRequested = false;
                ((GameFragment) tabs[0]).update_video_ticket();
            }

            @Override
            public void onAdClosed() {
                Yodo1MasRewardAd.getInstance().loadAd(MainActivity.this);
            }

            @Override
            public void onAdError(String error) {
            }
        });
    }

    private void show(Fragment fragment) {
        if (fragment == shown) return;
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (shown != null) transaction.hide(shown);
        if (fragment.isAdded()) transaction.show(fragment);
        else transaction.add(R.id.main_container, fragment, fragment.getClass().getName());
        transaction.commit();
        shown = fragment;
        updatecoin();
    }

    /** Replaces the local copy of the reward catalogue with the server's. */
    private void pinRewardList() {
        ParseQuery.getQuery("Reward_List").setLimit(1000).findInBackground((objects, e) -> {
            if (e == null)
                ParseObject.unpinAllInBackground("Reward_List", ignored -> ParseObject.pinAllInBackground("Reward_List", objects));
        });
    }

    /** The tabs show the balances from prefs; a tab shown again reads them anew. */
    private void updatecoin() {
        if (shown == tabs[0] && shown.getView() != null) ((GameFragment) shown).updatecoin();
        if (shown == tabs[1] && shown.getView() != null) ((RewardFragment) shown).updatecoin();
    }

    public void click_event(int id) {
        switch (id) {
            case 10:
                startActivity(new Intent(this, ReferEarnActivity.class));
                break;
            case 301:
                open(getString(R.string.offerwall_fy_url) + ParseUser.getCurrentUser().getObjectId());
                break;
            case 302:
                open(getString(R.string.offerwall_at_url) + ParseUser.getCurrentUser().getObjectId());
                break;
            case 303:
                open(getString(R.string.offerwall_th_url) + ParseUser.getCurrentUser().getObjectId());
                break;
            case 304:
                if (Yodo1MasRewardAd.getInstance().isLoaded()) {
                    videoRequested = true;
                    Yodo1MasRewardAd.getInstance().showAd(this);
                } else Toast.makeText(this, "No video available now, try again later", Toast.LENGTH_SHORT).show();
                break;
            case 401:
                LoginManager.getInstance().logOut();
                ParseUser.logOut();
                savep.edit().clear().putBoolean("first", false).putBoolean("policy_read", true).commit();
                startActivity(new Intent(this, Login.class));
                finishAffinity();
                break;
            case 402:
                open("http://policy.example/privacy_policy.html");
                break;
            case 403:
                open("https://app.example/terms.html");
                break;
            case 404:
                open(getString(R.string.facebook_url));
                break;
            case 405:
                open(getString(R.string.instagram_url));
                break;
            case 406:
                open(getString(R.string.telegram_url));
                break;
            case 407:
                open(getString(R.string.youtube_url));
                break;
        }
    }

    /** The older ticket screen's requests: the same offer walls and video as click_event. */
    public void call_from_fr(String what) {
        switch (what) {
            case "ticket_fyber":
                click_event(301);
                break;
            case "ticket_task":
                click_event(302);
                break;
            case "ticket_survey":
                click_event(303);
                break;
            case "ticket_video":
                click_event(304);
                break;
        }
    }

    private void open(String url) {
        new CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(url));
    }
}
