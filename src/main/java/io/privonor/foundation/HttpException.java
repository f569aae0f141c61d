package io.privonor.foundation;

import io.privonor.johttp.HttpError;

/**
 * Exception carrying an {@link HttpError} as its cause.
 */
public final class HttpException extends Exception {
    public HttpException(HttpError httpError) {
        // The message is null; the HttpError is reachable only through getCause().
        super(null, httpError);
    }
}
