package com.albelor.gamer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Robolectric lays out no window by itself: a list is measured and laid out before its rows are read. */
public final class Rows {
    private Rows() {
    }

    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The row whose view textId shows text (the list is scrolled to each row in turn). */
    public static View withText(RecyclerView list, int textId, String text) {
        laidOut(list);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            laidOut(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            TextView t = holder == null ? null : holder.itemView.findViewById(textId);
            if (t != null && text.equals(t.getText().toString())) return holder.itemView;
        }
        throw new AssertionError("no row showing " + text);
    }
}
