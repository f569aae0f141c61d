package TR.ixtero;

import android.content.Context;

import TR.calnovan.Logger;
import TR.http.HttpResponse;
import TR.request.Request2;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests to the server: subclasses decide when (enqueue), dispatch sends one now and tells
 * its listener the outcome.
 */
public abstract class RequestSender {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected Context context;

    protected abstract void onStart();

    protected abstract void onPause();

    public abstract void enqueue(Request2 request);

    protected abstract void onRequestSent(Request2 request);

    protected abstract void onRequestFailed(Request2 request);

    protected abstract int getDelayMillis();

    protected void dispatch(Request2 request) {
        ResponseListener listener = request.getListener();
        try (Response http = CLIENT.newCall(new Request.Builder().url(request.getUrl()).build()).execute()) {
            SignedResponse response = new SignedResponse(request, new HttpResponse(http));
            if (response.getStatusCode() < 200 || response.getStatusCode() >= 300) {
                throw new ResponseException(response);
            }
            onRequestSent(request);
            if (listener != null) {
                listener.onSuccess(request, response.getJson());
            }
        } catch (Exception e) {
            Logger.error("Request failed - " + request.getUrl(), e);
            onRequestFailed(request);
            if (listener != null) {
                listener.onFailure(request, e);
            }
        }
    }
}
