// Stand-in for Truecaller's SDK (newer API layout): values that come with a verification step.
package com.obromex.android.sdk.common;

import com.obromex.android.sdk.common.models.TrueProfile;

import java.util.HashMap;
import java.util.Map;

public class VerificationDataBundle {
    private final Map<String, String> values = new HashMap<>();
    private final TrueProfile profile;

    public VerificationDataBundle(Map<String, String> values, TrueProfile profile) {
        if (values != null) this.values.putAll(values);
        this.profile = profile;
    }

    public String getString(String key) {
        return values.get(key);
    }

    public TrueProfile getProfile() {
        return profile;
    }
}
