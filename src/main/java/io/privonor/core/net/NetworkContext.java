package io.privonor.core.net;

import android.content.Context;

/**
 * Holds context references used by the networking layer.
 */
public final class NetworkContext {
    /**
     * NetworkClient.downloadFile writes a preference through this field's prefs when a download
     * finishes.
     */
    public final PlaytimeApiClient logTags;
    public final Context context;

    /**
     * Constructs a new Context instance.
     *
     * @param logTags The API client.
     * @param context The context needed throught the network client.
     */
    public NetworkContext(final PlaytimeApiClient logTags, final Context context) {
        this.logTags = logTags;
        this.context = context;
    }
}
