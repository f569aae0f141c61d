/*
 * Custom toolbar view that inflates its own layout into this FrameLayout. It exposes setters for
 * the title and for the click handling of its navigation, menu and inquiry buttons. By default the
 * inquiry button opens the SDK inquiry page for the given unit. Each setter replaces the listener
 * on a view that was looked up once at construction.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.presentation.feed.R;

public class FeedActivityToolbar extends FrameLayout {

    private ImageView navigationImage;
    private ImageView menuImage;
    private ImageView inquiryImage;
    private TextView titleText;

    public FeedActivityToolbar(@NonNull Context context, String unitId) {
        super(context);
        initViews(context, unitId);
    }

    /**
     * Runs from the constructor before any setter can be called, since the setters use the views
     * looked up here. Inflating with this as the root attaches the layout's views as children of
     * the toolbar.
     */
    private void initViews(final Context context, final String unitId) {
        inflate(context, R.layout.bz_view_feed_activity_toolbar, this);

        navigationImage = findViewById(R.id.imageNavigation);
        menuImage = findViewById(R.id.imageMenu);
        titleText = findViewById(R.id.textTitle);
        inquiryImage = findViewById(R.id.inquiryButton);
        // Default inquiry action. setOnInquiryClickListener replaces it, because a view holds only
        // one click listener.
        inquiryImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BuzzAdBenefit.getInstance().showInquiryPage(context, unitId);
            }
        });
    }

    public void setMenuOnClickListener(OnClickListener listener) {
        menuImage.setOnClickListener(listener);
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        navigationImage.setOnClickListener(listener);
    }

    public void setOnInquiryClickListener(OnClickListener listener) {
        inquiryImage.setOnClickListener(listener);
    }

    /**
     * Sets the text of the title view that initViews looked up.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }
}
