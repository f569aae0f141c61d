package TR.storage;

import android.content.Context;
import android.content.SharedPreferences;

import TR.core.AppConfig;

/**
 * A named store in the app's SharedPreferences; init() opens it.
 */
public class KeyValueStore {
    private final String name;
    private SharedPreferences preferences;

    public KeyValueStore(String name) {
        this.name = name;
    }

    public void init() {
        preferences = AppConfig.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
