package io.privonor.protection;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The protection backend's client: each call POSTs a JSON body under the base URL given to init, on
 * a background thread, and hands the answer to its callback on the main thread.
 */
final class ServerClient {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;

    ServerClient(String url) {
        this.url = url.endsWith("/") ? url : url + "/";
    }

    interface ResponseCallback {
        void onHttpResponse(int code, String body);

        void onRequestFailed(Exception error);
    }

    /** Answers with a 2xx status and a JSON object go to onResponse, everything else to onFailure. */
    abstract static class JsonResponseCallback implements ResponseCallback {
        abstract void onResponse(JSONObject data);

        abstract void onFailure(Exception error);

        @Override
        public final void onHttpResponse(int code, String body) {
            if (code < 200 || code > 299) {
                onFailure(new PrivonorProtectionException("HTTP " + code + ": " + body));
                return;
            }
            JSONObject data;
            try {
                data = new JSONObject(body);
            } catch (JSONException e) {
                onFailure(e);
                return;
            }
            onResponse(data);
        }

        @Override
        public final void onRequestFailed(Exception error) {
            onFailure(error);
        }
    }

    void trackEvent(String name, AnalyticsEvent event) {
        trackEvent(name, event, null);
    }

    /** Fire and forget: a failed event is dropped. */
    void trackEvent(String name, AnalyticsEvent event, Exception error) {
        try {
            post("v1/event", event.toJson(name, error).toString(), null);
        } catch (JSONException ignored) {
            // the event names and values are plain strings and numbers
        }
    }

    void fetchRegisterChallenge(ResponseCallback callback) {
        post("v1/challenge", "{}", callback);
    }

    void sendCreate(String body, ResponseCallback callback) {
        post("v1/create", body, callback);
    }

    void sendUpdate(String body, ResponseCallback callback) {
        post("v1/update", body, callback);
    }

    void sendPhoneVerificationCheck(String body, ResponseCallback callback) {
        post("v1/phone/check", body, callback);
    }

    void sendPhoneVerificationStatus(String body, ResponseCallback callback) {
        post("v1/phone/status", body, callback);
    }

    void sendPhoneVerificationVerify(String body, ResponseCallback callback) {
        post("v1/phone/verify", body, callback);
    }

    /** The face verification state of a user, and the checksum of the scan session it opens. */
    void send(String body, ResponseCallback callback) {
        post("v1/face/status", body, callback);
    }

    void sendFaceVerification(String body, ResponseCallback callback) {
        post("v1/face/verify", body, callback);
    }

    void sendAttestation(String body, ResponseCallback callback) {
        post("v1/attestation", body, callback);
    }

    void sendRequestVerification(String body, ResponseCallback callback) {
        post("v1/request-token", body, callback);
    }

    private void post(final String path, final String body, final ResponseCallback callback) {
        executor.execute(() -> {
            int code;
            String answer;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                code = connection.getResponseCode();
                answer = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                connection.disconnect();
            } catch (final Exception e) {
                if (callback != null) {
                    mainHandler.post(() -> callback.onRequestFailed(e));
                }
                return;
            }
            if (callback != null) {
                final int status = code;
                final String text = answer;
                mainHandler.post(() -> callback.onHttpResponse(status, text));
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
