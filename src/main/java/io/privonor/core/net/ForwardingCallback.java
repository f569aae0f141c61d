package io.privonor.core.net;

import org.json.JSONObject;

/**
 * A wrapper {@link BaseResponseHandler} that forwards all callback events to a delegate handler.
 */
public final class ForwardingCallback extends BaseResponseHandler {
    public final BaseResponseHandler delegate;

    /**
     * The delegate is not null-checked; a null delegate fails on the first forwarded callback, not
     * here.
     */
    public ForwardingCallback(final BaseResponseHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onJson(final JSONObject json) {
        delegate.onJson(json);
    }

    @Override
    public final void onError(final ErrorResponse errorResponse) {
        delegate.onError(errorResponse);
    }
}
