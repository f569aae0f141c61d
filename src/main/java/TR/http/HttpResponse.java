package TR.http;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An HTTP response as the SDK reads it; the body can be read once.
 */
public class HttpResponse {
    private final Response response;

    public HttpResponse(Response response) {
        this.response = response;
    }

    public String readBody(String charset) throws IOException {
        ResponseBody body = response.body();
        return body == null ? null : new String(body.bytes(), charset);
    }

    public boolean isFromCache() {
        return response.cacheResponse() != null && response.networkResponse() == null;
    }

    public Map<String, List<String>> getHeaders() {
        return response.headers().toMultimap();
    }

    public int getStatusCode() {
        return response.code();
    }
}
