// Stand-in for the reward-ad SDK's impression tracker: reports once when at least the given share of the
// view is on screen.
package com.zenvitec.buzzad.benefit.presentation.common;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class ImpressionTracker implements ViewTreeObserver.OnPreDrawListener, ViewTreeObserver.OnGlobalLayoutListener {
    public interface OnImpressListener {
        void onImpress(View view);
    }

    private final View view;
    private final float ratio;
    private final OnImpressListener listener;
    private boolean impressed;

    public ImpressionTracker(View view, float ratio, OnImpressListener listener) {
        this.view = view;
        this.ratio = ratio;
        this.listener = listener;
        view.getViewTreeObserver().addOnPreDrawListener(this);
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        view.post(this::check);
    }

    public ImpressionTracker(View view, OnImpressListener listener) {
        this(view, 0.5f, listener);
    }

    public boolean isImpressed() {
        return impressed;
    }

    public void destroy() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public boolean onPreDraw() {
        check();
        return true;
    }

    @Override
    public void onGlobalLayout() {
        check();
    }

    private void check() {
        if (impressed || !view.isShown()) return;
        long area = (long) view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        if (area > 0 && view.getGlobalVisibleRect(visible) && (long) visible.width() * visible.height() >= ratio * area) {
            impressed = true;
            destroy();
            listener.onImpress(view);
        }
    }
}
