package com.zenvitec.buzzad.benefit.presentation.feed.error;

import android.app.Activity;
import android.view.View;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

public class DefaultFeedErrorViewHolder implements FeedErrorViewHolder {
    @Override
    public View getErrorView(Activity activity) {
        return activity.getLayoutInflater().inflate(R.layout.bz_view_feed_error, null, false);
    }
}
