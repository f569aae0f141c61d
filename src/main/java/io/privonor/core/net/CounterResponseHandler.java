/*
 * Counts successful JSON object replies for its PlaytimeApiClient by incrementing an integer
 * stored in the client's preferences under key l.
 */
package io.privonor.core.net;

import io.privonor.sdk.internal.PrivonorUtils;

import org.json.JSONObject;

public final class CounterResponseHandler extends BaseResponseHandler {
    public final PlaytimeApiClient owner;

    public CounterResponseHandler(PlaytimeApiClient playtimeApiClient) {
        super();
        this.owner = playtimeApiClient;
    }

    @Override // io.privonor.core.net.BaseResponseHandler
    public final void onJsonObjectResponse(JSONObject jSONObject) {
        try {
            LoggerHolder.logger.getValue().debug("JSONObject").withData(PrivonorUtils.toData(new Object[]{"response", jSONObject})).withTag(PlaytimeApiClient.logTag).log();
            // A missing count defaults to 0, so the first reply stores 1.
            int count = ((Integer) this.owner.preferences.getValue("l", Integer.class, Integer.valueOf(0))).intValue() + 1;
            this.owner.preferences.setValue("l", Integer.valueOf(count));
        } catch (Exception e) {
            LoggerHolder.logger.getValue().warn("Pokemon").withError(e).withTag(PlaytimeApiClient.logTag).log();
        }
    }

    @Override // io.privonor.core.net.BaseResponseHandler
    public final void onError(ErrorResponse errorResponse) {
        super.onError(errorResponse);
        throw null;
    }
}
