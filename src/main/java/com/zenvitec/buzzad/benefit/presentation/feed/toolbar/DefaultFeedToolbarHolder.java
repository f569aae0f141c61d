/*
 * Supplies the default feed toolbar: a FeedActivityToolbar with a fixed title and background,
 * whose navigation button forwards to the activity's back handling. Reward total updates are
 * ignored.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar;

import android.app.Activity;
import android.view.View;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

public class DefaultFeedToolbarHolder implements FeedToolbarHolder {
    private FeedActivityToolbar toolbar;

    @Override
    public View getView(final Activity activity, String unitId) {
        // A new toolbar is built on every call, and the field keeps only the latest one.
        toolbar = new FeedActivityToolbar(activity, unitId);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        toolbar.setTitle("BuzzAdBenefit Feed");
        toolbar.setBackgroundResource(R.color.ba_feed_activity_toolbar_background);
        return toolbar;
    }

    /**
     * Left empty, so the default toolbar shows no reward total.
     */
    @Override
    public void onTotalRewardUpdated(int totalReward) {
    }
}
