package io.privonor.sdk;

/** A call that needs the SDK initialised came before init finished. */
public class PlaytimeNotInitializedException extends PlaytimeException {

    public enum Errors {
        SDK_NOT_INITIALIZED("The SDK is not initialized; call init first");

        private final String message;

        Errors(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public PlaytimeNotInitializedException getThrowable() {
            return new PlaytimeNotInitializedException(message);
        }
    }

    public PlaytimeNotInitializedException(String message) {
        super(message);
    }
}
