// Stand-in for Five's SDK entry: initialised once per process with a config naming an app id.
package com.five_corp.ad;

import android.content.Context;

public final class FiveAd {
    private static FiveAdConfig config;

    private FiveAd() {
    }

    public static synchronized boolean isInitialized() {
        return config != null;
    }

    public static synchronized void initialize(Context context, FiveAdConfig fiveAdConfig) {
        if (fiveAdConfig.appId != null && !fiveAdConfig.appId.isEmpty()) config = fiveAdConfig;
    }

    static synchronized boolean supports(FiveAdFormat format) {
        return config != null && config.formats.contains(format);
    }
}
