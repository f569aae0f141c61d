// Stand-in for ChipCloud (a widget library no registry serves): a FlowLayout of rounded text chips, one
// per label given to its Configure builder.
package com.adroitandroid.chipcloud;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class ChipCloud extends FlowLayout {
    public enum Mode { NONE }

    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setChips(String[] labels, boolean allCaps) {
        removeAllViews();
        int pad = spacing;
        for (String label : labels) {
            TextView chip = new TextView(getContext());
            chip.setText(label);
            chip.setAllCaps(allCaps);
            chip.setTextColor(Color.WHITE);
            chip.setPadding(2 * pad, pad, 2 * pad, pad);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xff3f51b5);
            background.setCornerRadius(4 * pad);
            chip.setBackground(background);
            addView(chip);
        }
    }

    public static class Configure {
        private ChipCloud cloud;
        private String[] labels = new String[0];
        private boolean allCaps;

        public Configure chipCloud(ChipCloud cloud) {
            this.cloud = cloud;
            return this;
        }

        public Configure labels(String[] labels) {
            this.labels = labels;
            return this;
        }

        public Configure selectTransitionMS(int ms) {
            return this;
        }

        public Configure deselectTransitionMS(int ms) {
            return this;
        }

        public Configure mode(Mode mode) {
            return this;
        }

        public Configure allCaps(boolean allCaps) {
            this.allCaps = allCaps;
            return this;
        }

        public Configure gravity(FlowLayout.Gravity gravity) {
            return this;
        }

        public void build() {
            cloud.setChips(labels, allCaps);
        }
    }
}
