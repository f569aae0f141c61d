package io.privonor.protection;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The values sent with each tracked event of the library. */
final class AnalyticsEvent {
    private final Map<String, Object> values = new LinkedHashMap<>();

    AnalyticsEvent addValue(String key, Object value) {
        values.put(key, value);
        return this;
    }

    JSONObject toJson(String name, Exception error) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> value : values.entrySet()) {
            json.put(value.getKey(), value.getValue() == null ? JSONObject.NULL : value.getValue());
        }
        json.put("name", name);
        if (error != null) {
            json.put("error", String.valueOf(error.getMessage()));
        }
        return json;
    }
}
