package TR.request;

import java.util.Map;

import TR.calnovan.DevConfig;
import TR.calnovan.QueryStrings;
import TR.ixtero.ResponseListener;

/**
 * A GET request to the server that DevConfig names; the listener, if any, hears the outcome.
 */
public class Request2 {
    private final String path;
    private final Map<String, Object> params;
    private final ResponseListener listener;

    public Request2(String path, Map<String, Object> params, ResponseListener listener) {
        this.path = path;
        this.params = params;
        this.listener = listener;
    }

    public String getUrl() {
        DevConfig config = DevConfig.getInstance();
        String query = QueryStrings.toQueryString(params);
        return config.getProtocol() + "://" + config.getHost() + path + (query.isEmpty() ? "" : "?" + query);
    }

    public ResponseListener getListener() {
        return listener;
    }
}
