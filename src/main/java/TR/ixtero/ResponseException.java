/*
 * Unchecked exception that keeps a SignedResponse's status code and body, with a message such as
 * "HTTP 404 <body>". A null response gives status 0, a null body and the message "Response ==
 * null".
 */
package TR.ixtero;

public class ResponseException extends RuntimeException {

    private static final long serialVersionUID = -4874870996057408776L;

    private final int statusCode;
    private final String body;

    public ResponseException(SignedResponse response) {
        super(buildMessage(response));
        this.statusCode = response != null ? response.getStatusCode() : 0;
        this.body = response != null ? response.getBody() : null;
    }

    private static String buildMessage(SignedResponse response) {
        if (response == null) {
            return "Response == null";
        } else {
            return "HTTP " + response.getStatusCode() + " " + response.getBody();
        }
    }

    public String getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
