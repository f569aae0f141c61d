// Stand-in for OneSignal (push service, not rebuilt): keeps the external user id and the tags the app
// sets, as the SDK would before sending them to OneSignal's servers.
package com.onesignal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class OneSignal {
    private static Context appContext;
    private static String appId;
    private static String externalUserId;
    private static final Map<String, String> tags = new HashMap<>();

    private OneSignal() {
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setExternalUserId(String id) {
        externalUserId = id;
    }

    public static void sendTag(String key, String value) {
        tags.put(key, value);
    }
}
