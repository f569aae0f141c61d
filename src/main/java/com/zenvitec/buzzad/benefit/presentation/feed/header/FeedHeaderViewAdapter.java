package com.zenvitec.buzzad.benefit.presentation.feed.header;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Makes the feed's header and shows the feed's total reward in it. */
public interface FeedHeaderViewAdapter {
    View onCreateView(Context context, ViewGroup parent);

    void onBindView(View view, int totalReward);

    void onDestroyView();
}
