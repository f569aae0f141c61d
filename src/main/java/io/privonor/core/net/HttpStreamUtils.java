package io.privonor.core.net;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/** Stream helpers of NetworkClient. */
public final class HttpStreamUtils {

    private HttpStreamUtils() {
    }

    /** Sends the request's body, if it has one, as UTF-8 JSON. */
    public static void prepareConnection(HttpRequest request, HttpURLConnection connection) throws IOException {
        if (request.payload == null) return;
        byte[] body = request.payload.getBytes(StandardCharsets.UTF_8);
        connection.setDoOutput(true);
        if (connection.getRequestProperty("Content-Type") == null) {
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        }
        connection.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
    }

    /** The stream's text (UTF-8), "" for a null stream. */
    public static String readStream(InputStream stream) throws IOException {
        if (stream == null) return "";
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) out.write(buffer, 0, count);
            return out.toString("UTF-8");
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
