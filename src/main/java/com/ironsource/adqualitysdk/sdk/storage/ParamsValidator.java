package com.ironsource.adqualitysdk.sdk.storage;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * Looks at the views of an ad (the target, a View) and reports their layout: ViewLayoutListener runs it
 * on each layout change while config is enabled.
 */
final class ParamsValidator {
    static final class Config {
        boolean enabled = true;
    }

    Object config = new Config();

    /** Adds the target's view and every view below it. */
    void collectViews(Object target, List views) {
        View view = findView(target);
        if (view != null) {
            addTree(view, views);
        }
    }

    private static void addTree(View view, List views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                addTree(group.getChildAt(i), views);
            }
        }
    }

    View findView(Object target) {
        return target instanceof View ? (View) target : null;
    }

    /** Drops the views below the target that don't show. */
    void processViews(Object target, List views) {
        for (Iterator it = views.iterator(); it.hasNext(); ) {
            Object view = it.next();
            if (view != target && ((View) view).getVisibility() != View.VISIBLE) {
                it.remove();
            }
        }
    }

    void reportParams(JSONObject params, Object view, Object target) throws JSONException {
        View v = (View) view;
        params.put("view", v.getClass().getName());
        params.put("width", v.getWidth());
        params.put("height", v.getHeight());
        Log.i("AdQuality", "layout " + params);
    }
}
