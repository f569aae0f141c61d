/*
 * Success or failure callback that delivers a typed result for a request.
 */
package TR.melsatia;

import TR.request.Request2;

public interface ResultCallback<T> {
    void onSuccess(Request2 request, T result);

    void onFailure(Request2 request, Throwable throwable);
}
