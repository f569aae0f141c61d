package io.privonor.core.net;

import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * Low-level HTTP client responsible for executing network requests,
 * downloading files, and enqueuing tasks with a {@link RequestExecutor}.
 */
public abstract class NetworkClient {

    /**
     * Send a network request.
     *
     * @param request HttpRequest
     */
    public static void sendRequest(final HttpRequest request, final PendingRequest config) {
        // A shared executor is created on first use and then reused for all later requests.
        try {
            if (RequestExecutor.instance == null) {
                RequestExecutor.instance = new RequestExecutor();
            }
            // The blocking request runs on the executor; its result goes to
            // RetryingResponseHandler, which can schedule another attempt.
            RequestExecutor.instance.submit(
                    () -> NetworkClient.executeRequest(request),
                    new RetryingResponseHandler(config)
            );
        } catch (Exception e) {
            // If submission fails, the error is only logged and no callback is invoked.
            PendingRequest.logError(e);
        }
    }

    /**
     * Executes a blocking HTTPS request and returns the {@link NetResult}.
     */
    public static NetResult executeRequest(final HttpRequest request) {
        // Declared outside the try block so that finally can disconnect it on every path.
        HttpURLConnection con = null;
        try {

            URLConnection connection = openConnection2(request);
            // A plain http URL yields a non-HTTPS connection; unless the request allows http, the
            // exception thrown here is turned into status 702 below.
            if (!(connection instanceof HttpsURLConnection) && !request.allowHttp) {
                throw new IllegalStateException("Only Https connection allowed or set allowHttp in the HttpRequest");
            }

            con = (HttpURLConnection) connection;
            con.setRequestMethod(request.baseUrl);
            // Headers must be set before connect(); setRequestProperty throws
            // IllegalStateException once a connection is made.
            for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                con.setRequestProperty(entry.getKey(), entry.getValue());
            }
            HttpStreamUtils.prepareConnection(request, con);
            con.connect();
            final int responseCode = con.getResponseCode();
            // Only 200 to 299 read the body; 3xx and above are read from the error stream.
            if (responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                final String content = readResponseBody(con);
                return new NetResult(responseCode, content, null);
            }
            final ErrorResponse privonorError = new ErrorResponse(HttpStreamUtils.readStream(con.getErrorStream()), responseCode, 0);
            return new NetResult(responseCode, null, privonorError);
        } catch (Exception e) {
            // Every failure, including timeouts and the HTTPS check, becomes the status 702 with
            // no body.
            return new NetResult(ErrorCode.ERROR_NETWORK_REQUEST_FAILED.getCode(), null, new ErrorResponse("HTTP request failed", e, ErrorCode.ERROR_NETWORK_REQUEST_FAILED.getCode()));
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Reads the response body from a successful HTTPS connection.
     * Automatically handles GZIP-encoded responses by wrapping the stream
     * with a {@link GZIPInputStream} when the "Content-Encoding" header is set to "gzip".
     *
     * @param connection the HttpsURLConnection with a valid response
     * @return the response body as a string
     * @throws IOException if reading from the stream fails
     */
    public static String readResponseBody(HttpURLConnection connection) throws IOException {
        InputStream inputStream;
        // Only an exact "gzip" Content-Encoding is decompressed; any other encoding is read as is.
        if ("gzip".equals(connection.getContentEncoding())) {
            inputStream = new GZIPInputStream(connection.getInputStream());
        } else {
            inputStream = connection.getInputStream();
        }
        return HttpStreamUtils.readStream(inputStream);
    }

    /**
     * Downloads a file from a remote URL with optional progress broadcasts.
     */
    public static NetResult downloadFile(final HttpRequest request,
                                  final String path,
                                  final String filename,
                                  final NetworkContext ctx) {
        InputStream input = null;
        FileOutputStream output = null;
        HttpURLConnection conn = null;

        try {
            URLConnection connection = openConnection2(request);
            // A plain http URL that the request doesn't allow is reported as status 701.
            if (!(connection instanceof HttpsURLConnection) && !request.allowHttp) {
                throw new IllegalStateException("Only Https connection allowed or set allowHttp in the HttpRequest");
            }
            conn = (HttpURLConnection) connection;

            for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // Downloads use a 1 second connect timeout in place of the value openConnection2 set.
            conn.setConnectTimeout(1000);
            HttpStreamUtils.prepareConnection(request, conn);
            conn.connect();
            final int responseCode = conn.getResponseCode();

            // Only exactly 200 counts as success here, unlike the 2xx range accepted in
            // executeRequest.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                final String privonorErrorMessage = HttpStreamUtils.readStream(conn.getErrorStream());
                final ErrorResponse privonorError = new ErrorResponse(privonorErrorMessage, responseCode, 0);
                return new NetResult(responseCode, null, privonorError);
            }

            final File directoryFile = new File(path);
            // The result of mkdirs is not checked; if it fails, the FileOutputStream below throws
            // and the result is 701.
            if (!directoryFile.exists()) {
                directoryFile.mkdirs();
            }
            final File file = new File(directoryFile, filename);
            // An existing file with the same name is truncated.
            output = new FileOutputStream(file);

            input = conn.getInputStream();
            final byte[] data = new byte[32 * 1024];
            int total = 0, count;
            // getContentLength returns -1 when the length is unknown; then total is -1 and the
            // check inside the loop never matches.
            final int fileSize = conn.getContentLength();
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
                total += count;
                // One broadcast per read of up to 32 KiB, e.g. a 1 MiB file sends at least 32
                // progress broadcasts plus the final one.
                if (ctx != null) {
                    final Intent intent = new Intent();
                    intent.setAction("io.privonor.sdk.DOWNLOAD_PROGRESS");
                    intent.putExtra("total", fileSize);
                    intent.putExtra("progress", total);
                    // When the bytes read equal the content length, "ba" is set to false.
                    if (fileSize == total) {
                        ctx.logTags.prefs.setValue("ba", Boolean.FALSE);
                    }
                    ctx.context.sendBroadcast(intent);
                }
            }
            // After at least one byte, a final broadcast reports progress equal to total and sets
            // "ba" again, even if the length was -1.
            if (ctx != null && total > 0) {
                final Intent intent = new Intent();
                intent.setAction("io.privonor.sdk.DOWNLOAD_PROGRESS");
                intent.putExtra("total", fileSize);
                intent.putExtra("progress", fileSize);
                ctx.logTags.prefs.setValue("ba", Boolean.FALSE);
                ctx.context.sendBroadcast(intent);

            }
            // Flushed before returning; both streams are closed in finally.
            output.flush();
            return new NetResult(responseCode, null, null);
        } catch (Exception e) {
            // Any exception, including an HTTP-only URL or a file error, becomes status 701.
            return new NetResult(ErrorCode.ERROR_NETWORK_DOWNLOADING_REQUEST.getCode(), null, new ErrorResponse("Unable To Download a request", e, ErrorCode.ERROR_NETWORK_DOWNLOADING_REQUEST.getCode()));
        } finally {
            // Streams and connection are released on every path, including the error returns
            // above.
            HttpStreamUtils.closeQuietly(input);
            HttpStreamUtils.closeQuietly(output);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Prepares and opens a {@link URLConnection} based on the provided {@link HttpRequest}.
     * <p>
     * Appends query parameters to the endpoint if present. Validates that the endpoint
     * starts with "http". Applies basic configuration such as connect/read timeouts,
     * input reading, and cache behavior.
     *
     * @return A configured but unconnected {@link URLConnection}.
     * @throws ErrorResponse if the endpoint is invalid.
     * @throws IOException   if the connection cannot be opened.
     */
    public static URLConnection openConnection2(HttpRequest request) throws ErrorResponse, IOException {
        // Both http and https pass this prefix check; a relative or empty endpoint throws with
        // code 700.
        if (!request.endpoint.startsWith("http")) {
            throw new ErrorResponse("There is no HOST for the provided url: " + request.endpoint, ErrorCode.ERROR_NETWORK_NO_HOST_FOR_URL.getCode());
        }

        StringBuilder hostBuilder = new StringBuilder();
        hostBuilder.append(request.endpoint);
        // Only the values are URL-encoded and keys are appended raw, e.g. {a: "x y"} becomes
        // "?a=x+y"; the order follows map iteration.
        if (!(request.queryParams == null || request.queryParams.isEmpty())) {
            int counter = 0;
            for (Map.Entry<String, String> entry : request.queryParams.entrySet()) {
                try {
                    if (counter == 0) {
                        hostBuilder.append("?");
                    } else {
                        hostBuilder.append("&");
                    }
                    hostBuilder.append(String.format("%s=%s", entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8")));
                    counter++;
                } catch (UnsupportedEncodingException e) {
                    Log.e("PrivonorNetwork", "Unable to encode params");
                }

            }
        }

        final String url = hostBuilder.toString();

        // openConnection does not connect; the callers connect after they add headers.
        final URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(request.connectTimeoutMs);
        connection.setReadTimeout(request.readTimeoutMs);
        connection.setDoInput(true);
        connection.setUseCaches(request.retryEnabled);
        return connection;
    }

}
