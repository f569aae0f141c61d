package io.privonor.sdk.custom;

import io.privonor.sdk.PlaytimeException;

/** The refusals of PlaytimeCustom's calls. */
public class PlaytimeCustomException extends PlaytimeException {

    public enum Errors {
        CUSTOM_INTEGRATION_NOT_ALLOWED("Custom integration is not enabled for this app; please check with the Privonor team"),
        REQUEST_PARTNER_APPS_NOT_IN_MAIN("requestPartnerApps() must run in the main process");

        private final String message;

        Errors(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public PlaytimeCustomException getThrowable() {
            return new PlaytimeCustomException(message);
        }
    }

    public PlaytimeCustomException(String message) {
        super(message);
    }
}
