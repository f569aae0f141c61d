// Stand-in for the reward-ad SDK's storage helper: a named folder in the app's cache.
package com.zenvitec.buzzad.benefit.core.utils;

import android.content.Context;

import java.io.File;

public final class CustomStorageUtils {
    private CustomStorageUtils() {
    }

    public static File getIndividualCacheDirectory(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }
}
