package com.zenvitec.buzzad.benefit.presentation.feed.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

/** A header line telling how many points the feed's ads can still give. */
public class DefaultFeedHeaderViewAdapter implements FeedHeaderViewAdapter {
    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.bz_view_feed_header, parent, false);
    }

    @Override
    public void onBindView(View view, int totalReward) {
        TextView text = view.findViewById(R.id.headerRewardText);
        text.setText(view.getContext().getString(R.string.bz_feed_header_reward, totalReward));
    }

    @Override
    public void onDestroyView() {
    }
}
