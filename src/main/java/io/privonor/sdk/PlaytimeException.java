package io.privonor.sdk;

/** An error of the SDK handed to the host: what went wrong, and whether trying again may help. */
public class PlaytimeException extends Exception {

    public enum ErrorType { GENERAL, NETWORK, BACKEND }

    /** The SDK's refusals, each with its message. */
    public enum Errors {
        CONTEXT_IS_NULL("The context is null"),
        CONTAINER_IS_NULL("The container is null"),
        DEVICE_ERROR("This device is not supported"),
        CATALOG_NOT_AVAILABLE("The catalog is not available"),
        GET_CATALOG_INTENT_NOT_RUN_IN_MAIN("getCatalogIntent() must run in the main process"),
        INIT_NOT_RUN_IN_MAIN("init() must run in the main process"),
        INTERNAL_ERROR("An internal error occurred"),
        PARTNER_APP_IS_NULL("The partner app is null"),
        TOS_NOT_GIVEN("The terms of service are not accepted"),
        USAGE_PERMISSION_ALREADY_GIVEN("The usage permission is already given"),
        BUNDLE_NOT_AVAILABLE("The catalog bundle is not available");

        private final String message;

        Errors(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public PlaytimeException getThrowable() {
            return new PlaytimeException(message);
        }

        public PlaytimeException getThrowable(Throwable cause) {
            return new PlaytimeException(message, cause);
        }
    }

    private final ErrorType errorType;
    private final boolean retryable;
    private final String code;

    public PlaytimeException(String message) {
        this(message, null);
    }

    public PlaytimeException(Throwable cause) {
        this(cause == null ? null : cause.getMessage(), cause);
    }

    public PlaytimeException(String message, Throwable cause) {
        super(message, cause);
        this.errorType = ErrorType.GENERAL;
        this.retryable = false;
        this.code = null;
    }

    public PlaytimeException(String message, Exception cause, ErrorType errorType, boolean retryable, String code) {
        super(message, cause);
        this.errorType = errorType;
        this.retryable = retryable;
        this.code = code;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public String getCode() {
        return code;
    }
}
