/*
 * Reads an HTTP response into body, JSON, headers, status and cache flag, and accepts it only when
 * its "sig" field matches a signature of the rest of the JSON. That signature uses a key derived
 * from the app secret. A failed check blanks body, JSON and status so callers see an empty
 * response.
 */
package TR.ixtero;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import TR.core.AppConfig;
import TR.request.Request2;
import TR.http.HttpResponse;
import TR.calnovan.Crypto;
import TR.calnovan.Logger;

class SignedResponse {

    private static final String SIGNATURE_KEY = "sig";

    private Request2 request;
    private String body;
    private JSONObject json;
    private boolean fromCache;
    private Map<String, List<String>> headers;
    private int statusCode;


    SignedResponse(Request2 request, HttpResponse response) {
        try {
            this.request = request;
            body = response.readBody("utf-8");
            // An empty or null body becomes an empty JSONObject, which has no signature and is
            // therefore rejected.
            json = body != null && !body.isEmpty()
                    ? new JSONObject(body)
                    : new JSONObject();
            fromCache = response.isFromCache();
            headers = response.getHeaders();
            statusCode = response.getStatusCode();
            if (!verifySignature()) {
                throw new SignatureException(String.format("Couldn't verify signature for response - %s", json.toString()));
            }
        } catch (SignatureException e) {
            Logger.warn(request.getUrl() + " " + e.getMessage());
            body = null;
            json = new JSONObject();
            statusCode = 0;
            fromCache = false;
        } catch (Exception e) {
            Logger.warn(request.getUrl() + " " + e.getMessage());
            fromCache = false;
        }
    }

    // Responses without a signature, or whose check fails with an exception, are rejected.
    private boolean verifySignature() {
        try {
            String sig = json.has(SIGNATURE_KEY) ? json.getString(SIGNATURE_KEY) : null;
            if (sig != null && sig.length() > 0) {
                String signKey = AppConfig.getInstance().getSecret();
                // The signing key is the app secret signed with a fixed string.
                signKey = Crypto.sign(signKey, "SIGNING_KEY_PLACEHOLDER");
                // The signature is compared against the JSON without the "sig" field, so it is
                // removed first; this also removes it from the object getJson returns.
                json.remove(SIGNATURE_KEY);
                return Crypto.sign(json.toString(), signKey).equalsIgnoreCase(sig);
            }
        } catch (JSONException | NoSuchAlgorithmException | InvalidKeyException e) {
            Logger.error(e.getMessage(), e);
        }
        return false;
    }

    public String getBody() {
        return body;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public Request2 getRequest() {
        return request;
    }

    public JSONObject getJson() {
        return json;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean getFromCache() {
        return fromCache;
    }
}
