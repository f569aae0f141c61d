package com.zenvitec.buzzad.benefit.presentation.feed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin line under every feed row.
 */
public class FeedDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public FeedDividerItemDecoration(FeedConfig feedConfig) {
    }

    private int height(View view) {
        return view.getResources().getDimensionPixelSize(R.dimen.bz_feed_divider_height);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, height(view));
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        paint.setColor(ContextCompat.getColor(parent.getContext(), R.color.bz_feed_divider));
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + height(child), paint);
        }
    }
}
