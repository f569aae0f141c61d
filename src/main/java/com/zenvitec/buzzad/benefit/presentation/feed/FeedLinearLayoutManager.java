package com.zenvitec.buzzad.benefit.presentation.feed;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that keeps count of how far it has been scrolled, in pixels from the top.
 */
public class FeedLinearLayoutManager extends LinearLayoutManager {
    private int calculatedVerticalScrollOffset;

    public FeedLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        calculatedVerticalScrollOffset = Math.max(0, calculatedVerticalScrollOffset + scrolled);
        return scrolled;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        if (position == 0) {
            calculatedVerticalScrollOffset = 0;
        }
    }

    public int getCalculatedVerticalScrollOffset() {
        return calculatedVerticalScrollOffset;
    }
}
