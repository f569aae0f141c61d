// Stand-in for Yodo1 MAS's analytics (ad mediation service, not rebuilt): events go to Android's log.
package com.drateno.mas.analytics;

import com.drateno.mas.Yodo1MasLog;

import org.json.JSONObject;

public final class Yodo1MasDataAnalytics {

    public enum AdResult {
        SUCCESS("success"),
        FAIL("fail");

        public final String name;

        AdResult(String name) {
            this.name = name;
        }
    }

    private Yodo1MasDataAnalytics() {
    }

    public static void trackUmpPrivacy(JSONObject event) {
        Yodo1MasLog.d("Yodo1MasDataAnalytics", "ump_privacy " + event);
    }
}
