package com.ironsource.adqualitysdk.sdk.storage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

final class StorageUtils {
    private StorageUtils() {
    }

    /** Writes the status under each of the keys. */
    static void updateStatus(JSONObject json, int status, List<String> keys) {
        for (String key : keys) {
            try {
                json.put(key, status);
            } catch (JSONException e) {
                Logger.logError("StorageUtils", "status not written under " + key, e, false);
            }
        }
    }
}
