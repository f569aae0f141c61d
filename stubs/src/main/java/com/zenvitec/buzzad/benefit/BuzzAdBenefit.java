// Stand-in for the reward-ad SDK's entry point (BuzzAdBenefit core, not rebuilt): holds the config, the
// user profile and the SDK's parts, with only the members the bundled feed and profile code call.
package com.zenvitec.buzzad.benefit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.core.Core;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.presentation.BuzzImageLoader;
import com.zenvitec.buzzad.benefit.presentation.Launcher;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.imageloader.ImageLoader;

import java.util.UUID;

public final class BuzzAdBenefit {
    public static final String ACTION_SESSION_READY = "com.zenvitec.buzzad.benefit.SESSION_READY";
    private static BuzzAdBenefit instance;

    private final Context context;
    private final BuzzAdBenefitConfig config;
    private final Core core = new Core();
    private final BenefitComponent benefitComponent;
    private final PrivacyPolicyManager privacyPolicyManager = new PrivacyPolicyManager();
    private final Launcher launcher = new Launcher();
    private ImageLoader imageLoader;

    private BuzzAdBenefit(Context context, BuzzAdBenefitConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
        this.benefitComponent = new BenefitComponent(privacyPolicyManager);
    }

    public static synchronized void init(Context context, BuzzAdBenefitConfig config) {
        instance = new BuzzAdBenefit(context, config);
    }

    public static synchronized BuzzAdBenefit getInstance() {
        if (instance == null) throw new IllegalStateException("BuzzAdBenefit.init was not called");
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public BuzzAdBenefitConfig getConfig() {
        return config;
    }

    public Core getCore() {
        return core;
    }

    public BenefitComponent getBenefitComponent() {
        return benefitComponent;
    }

    public Launcher getLauncher() {
        return launcher;
    }

    public Launcher getLauncher(String unitId) {
        return launcher;
    }

    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) imageLoader = new BuzzImageLoader(context);
        return imageLoader;
    }

    /** Opens the inquiry (support) page of the unit in the browser. */
    public void showInquiryPage(Context context, String unitId) {
        launcher.open(context, config.getInquiryUrl() + "?unit_id=" + unitId);
    }

    public static UserProfile getUserProfile() {
        return getInstance().core.getAuthManager().getUserProfile();
    }

    /**
     * A profile without a session key starts a new session; the session-ready broadcast follows
     * once the key is made.
     */
    public static void setUserProfile(UserProfile userProfile) {
        BuzzAdBenefit sdk = getInstance();
        if (userProfile != null && userProfile.getSessionKey() == null) {
            UserProfile withSession = new UserProfile.Builder(userProfile).sessionKey(UUID.randomUUID().toString()).build();
            sdk.core.getAuthManager().setUserProfile(withSession);
            new Handler(Looper.getMainLooper()).post(() ->
                    LocalBroadcastManager.getInstance(sdk.context).sendBroadcast(new Intent(ACTION_SESSION_READY)));
        } else {
            sdk.core.getAuthManager().setUserProfile(userProfile);
        }
    }

    public static PrivacyPolicyManager getPrivacyPolicyManager() {
        return getInstance().privacyPolicyManager;
    }

    public static void registerSessionReadyBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_SESSION_READY));
    }

    public static void unregisterSessionReadyBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
