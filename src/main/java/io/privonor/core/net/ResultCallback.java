/*
 * Reports one of two outcomes: a creative set response or an exception.
 */
package io.privonor.core.net;

public interface ResultCallback {
    void onSuccess(CreativeSetResponse response);
    void onError(Exception e);
}
