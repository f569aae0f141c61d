package com.zenvitec.buzzad.benefit.presentation.feed.toolbar;

import android.app.Activity;
import android.view.View;

/** Makes the feed screen's toolbar and keeps it told of the feed's total reward. */
public interface FeedToolbarHolder {
    View getView(Activity activity, String unitId);

    void onTotalRewardUpdated(int totalReward);
}
