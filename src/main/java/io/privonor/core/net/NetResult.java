/*
 * Holds an HTTP status code, a response body and a parsed error response, with a success check and
 * a readable string form.
 */
package io.privonor.core.net;

public final class NetResult {

    public final int code;
    public final String body;
    public final ErrorResponse errorResponse;

    public NetResult(int code, String body, ErrorResponse errorResponse) {
        this.code = code;
        this.body = body;
        this.errorResponse = errorResponse;
    }

    public final boolean isSuccessful() {
        // Only the 2xx range counts as success, so 204 passes while 199 and 300 do not.
        return code >= 200 && code < 300;
    }

    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("Result{");
        sb.append("code=").append(code);
        sb.append(", response='").append(body).append('\'');
        sb.append(", errorResponse=").append(errorResponse);
        sb.append(", headers=null");
        sb.append('}');
        return sb.toString();
    }
}
