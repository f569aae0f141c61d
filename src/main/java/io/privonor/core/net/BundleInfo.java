package io.privonor.core.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bundle metadata read from a JSON config: download URL, version and checksum.
 */
public final class BundleInfo extends BaseEvent {
    public final String bundleUrl;
    public final int bundleVersion;
    public final String bundleCheckSum;

    /**
     * All three keys are required; getString or getInt throws JSONException for a missing key, so
     * a partial config yields no instance.
     */
    public BundleInfo(JSONObject config) throws JSONException {
        this.bundleUrl = config.getString("BundleURL");
        this.bundleVersion = config.getInt("BundleVersion");
        this.bundleCheckSum = config.getString("BundleCheckSum");
    }
}
