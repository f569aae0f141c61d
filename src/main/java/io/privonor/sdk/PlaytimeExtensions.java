package io.privonor.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** The host's own sub-ids, sent with the user's registration as they are. */
public class PlaytimeExtensions {
    private final Map<String, String> values;

    public PlaytimeExtensions(Map<String, String> values) {
        this.values = new LinkedHashMap<>(values);
    }

    public Map<String, String> getValues() {
        return values;
    }

    public JSONObject toJson() {
        return new JSONObject(values);
    }

    /** Null for null or unreadable JSON. */
    public static PlaytimeExtensions fromJson(String json) {
        if (json == null) return null;
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> values = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, object.getString(key));
            }
            return new PlaytimeExtensions(values);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PlaytimeExtensions && values.equals(((PlaytimeExtensions) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
