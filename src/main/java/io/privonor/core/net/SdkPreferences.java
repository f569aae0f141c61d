package io.privonor.core.net;

import io.privonor.sdk.PlaytimeExtensions;
import io.privonor.storage.Storage;

/**
 * The SDK's settings in its Storage file "privonor", read and written by key. The short keys are
 * the SDK's own: "h" SDK hash, "f" user UUID given by the backend, "g" the host's user id,
 * "aj" the id of this start, "bg" when the app last went to the background, "i" terms accepted.
 */
public class SdkPreferences {

    public static volatile SdkPreferences instance;

    private final Storage storage;

    public SdkPreferences(Storage storage) {
        this.storage = storage;
    }

    public Storage getStorage() {
        return storage;
    }

    public Storage getStore() {
        return storage;
    }

    /** The stored value of the given type, or defaultValue when the key is not set. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(String key, Class<T> type, T defaultValue) {
        if (!storage.has(key)) return defaultValue;
        if (type == String.class) return (T) storage.get(key);
        if (type == Boolean.class || type == boolean.class) return (T) Boolean.valueOf(storage.get(key, false));
        if (type == Integer.class || type == int.class) return (T) Integer.valueOf(storage.get(key, 0));
        if (type == Long.class || type == long.class) return (T) Long.valueOf(storage.get(key, 0L));
        if (type == Float.class || type == float.class) return (T) Float.valueOf(storage.get(key, 0f));
        return storage.getObject(key, type, defaultValue);
    }

    public <T> T get(String key, Class<T> type, T defaultValue) {
        return getValue(key, type, defaultValue);
    }

    public int getInteger(String key, int defaultValue) {
        return storage.get(key, defaultValue);
    }

    public String getString(String key) {
        return storage.get(key);
    }

    /** Stores a String, Boolean, Integer, Long or Float under key; null removes the key. */
    public void setValue(String key, Object value) {
        if (value == null) storage.remove(key);
        else if (value instanceof String) storage.set(key, (String) value);
        else if (value instanceof Boolean) storage.set(key, (boolean) (Boolean) value);
        else if (value instanceof Integer) storage.set(key, (int) (Integer) value);
        else if (value instanceof Long) storage.set(key, (long) (Long) value);
        else if (value instanceof Float) storage.set(key, (float) (Float) value);
        else throw new IllegalArgumentException("Unsupported preference type for " + key);
    }

    public String getSdkHash() {
        return storage.get("h", "");
    }

    public void setSdkHash(String sdkHash) {
        storage.set("h", sdkHash);
    }

    public String getUserUUID() {
        return storage.get("f");
    }

    public String getUserId() {
        return storage.get("g");
    }

    public String getSessionId() {
        return storage.get("aj");
    }

    public long getLastBackgroundTime() {
        return storage.get("bg", 0L);
    }

    /** The terms are taken as accepted from here on. */
    public void markAsInitialised() {
        storage.set("i", true);
    }

    /** When the terms were accepted. */
    public void setStoredString(String value) {
        storage.set("AcceptanceDate", value);
    }

    /** The SDK version whose terms were accepted. */
    public void setAcceptanceVersion(int version) {
        storage.set("AcceptanceVersion", version);
    }

    /** The host's sub-ids, kept as JSON under "PlaytimeSubIds"; null removes them. */
    public void setExtensions(PlaytimeExtensions extensions) {
        if (extensions == null) storage.remove("PlaytimeSubIds");
        else storage.set("PlaytimeSubIds", extensions.toJson().toString());
    }

    public void markFirstFullInitFinished() {
        storage.set("FirstFullInitFinished", true);
    }

    public boolean isFirstFullInitFinished() {
        return storage.get("FirstFullInitFinished", false);
    }
}
