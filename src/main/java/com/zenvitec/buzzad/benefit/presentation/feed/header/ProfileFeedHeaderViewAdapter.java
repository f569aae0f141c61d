package com.zenvitec.buzzad.benefit.presentation.feed.header;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.feed.R;
import com.zenvitec.buzzad.benefit.profile.presentation.view.ProfileFormDummyActivity;

/**
 * The banner asking for the user's birth year and gender. A tap opens the profile form; once the
 * new profile is in use, onProfileUpdated runs (the feed then hides the banner and reloads).
 */
public class ProfileFeedHeaderViewAdapter implements FeedHeaderViewAdapter {
    private final String unitId;
    private final Runnable onProfileUpdated;
    private final FeedEventTracker eventTracker;
    private BroadcastReceiver sessionReadyReceiver;
    private Context registeredContext;

    public ProfileFeedHeaderViewAdapter(String unitId, Runnable onProfileUpdated) {
        this.unitId = unitId;
        this.onProfileUpdated = onProfileUpdated;
        this.eventTracker = new FeedEventTracker(unitId);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.bz_view_feed_profile_banner, parent, false);
        view.setOnClickListener(v -> {
            eventTracker.trackEvent(FeedEventTracker.EventType.FEED, FeedEventTracker.EventName.PROFILE_BANNER_CLICK);
            if (sessionReadyReceiver == null) {
                sessionReadyReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context receiverContext, Intent intent) {
                        BuzzAdBenefit.unregisterSessionReadyBroadcastReceiver(context, this);
                        sessionReadyReceiver = null;
                        registeredContext = null;
                        onProfileUpdated.run();
                    }
                };
                registeredContext = context;
                BuzzAdBenefit.registerSessionReadyBroadcastReceiver(context, sessionReadyReceiver);
            }
            ProfileFormDummyActivity.start(context, unitId);
        });
        return view;
    }

    @Override
    public void onBindView(View view, int totalReward) {
        eventTracker.trackEvent(FeedEventTracker.EventType.FEED, FeedEventTracker.EventName.PROFILE_BANNER);
    }

    @Override
    public void onDestroyView() {
        if (sessionReadyReceiver != null) {
            BuzzAdBenefit.unregisterSessionReadyBroadcastReceiver(registeredContext, sessionReadyReceiver);
            sessionReadyReceiver = null;
            registeredContext = null;
        }
    }
}
