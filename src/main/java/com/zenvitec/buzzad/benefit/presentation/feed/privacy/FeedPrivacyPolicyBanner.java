package com.zenvitec.buzzad.benefit.presentation.feed.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

/** The note at the end of the feed saying how the ads are chosen. */
public class FeedPrivacyPolicyBanner extends FrameLayout {
    public FeedPrivacyPolicyBanner(Context context) {
        this(context, null);
    }

    public FeedPrivacyPolicyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.bz_view_feed_privacy_policy, this);
    }
}
