package com.ironsource.adqualitysdk.sdk.storage;

import org.json.JSONObject;

/**
 * A stored response: its key and its JSON.
 */
public final class ResponseData {
    private final String key;
    private final JSONObject json;

    public ResponseData(String key, JSONObject json) {
        this.key = key;
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

    public String getKey() {
        return key;
    }
}
