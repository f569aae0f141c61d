// Stand-in for FaceTec's face scan SDK (a device service, not rebuilt): a session with no camera or face model behind it.
package com.facetec.zoom.sdk;

import android.app.Activity;

/**
 * A session takes no face scan and checks nothing: it ends as soon as it starts and reports only that
 * it ran. Whether a user counts as verified is decided by the SDK's backend from what it stored.
 */
public final class ZoomSDK {
    private static boolean loaded;

    private ZoomSDK() {
    }

    public interface SessionListener {
        void onSessionEnded(boolean ran);
    }

    /** Runs a session on the activity's UI thread; {@code ran} is false once the activity is finishing. */
    public static void startSession(final Activity activity, final SessionListener listener) {
        loaded = true;
        activity.runOnUiThread(() -> listener.onSessionEnded(!activity.isFinishing()));
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static void unload() {
        loaded = false;
    }
}
