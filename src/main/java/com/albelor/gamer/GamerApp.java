package com.albelor.gamer;

import android.app.Application;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.reward.Yodo1MasRewardAd;
import com.onesignal.OneSignal;
import com.parse.Parse;
import com.squareup.picasso.Picasso;

/**
 * Starts what the screens use: Parse (with the local datastore that holds Reward_List), OneSignal, and
 * Yodo1 MAS with a rewarded video loaded.
 * The server addresses are settings in res/values/strings.xml.
 */
public class GamerApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .enableLocalDataStore()
                .build());

        // Picasso's own start-up provider is in its AAR manifest, which this build does not merge
        Picasso.setSingletonInstance(new Picasso.Builder(this).build());

        OneSignal.initWithContext(this);
        OneSignal.setAppId(getString(R.string.onesignal_app_id));

        Yodo1Mas.getInstance().init(this, getString(R.string.yodo1_app_key), new Yodo1Mas.InitListener() {
            @Override
            public void onMasInitSuccessful() {
                Yodo1MasRewardAd.getInstance().loadAd(GamerApp.this);
            }

            @Override
            public void onMasInitFailed(String error) {
            }
        });
    }
}
