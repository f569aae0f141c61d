package io.privonor.core.net;

/** Gets the result of a request with the handler it is for. */
public interface ResponseCallback {
    void onResponse(NetResult result, BaseResponseHandler handler);
}
