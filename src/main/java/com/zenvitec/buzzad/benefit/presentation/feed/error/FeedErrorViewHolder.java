package com.zenvitec.buzzad.benefit.presentation.feed.error;

import android.app.Activity;
import android.view.View;

/** Makes the view a feed tab shows when it has nothing to list. */
public interface FeedErrorViewHolder {
    View getErrorView(Activity activity);
}
