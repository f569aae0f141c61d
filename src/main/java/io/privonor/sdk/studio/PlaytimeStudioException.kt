package io.privonor.sdk.studio

/** A Studio call refused before it reached the backend. */
class PlaytimeStudioException(message: String) : Exception(message) {
    enum class Errors(val message: String) {
        MISSING_USER_UUID("A user ID is required: set it in the options."),
        MISSING_TOKEN("At least one campaign token is required."),
        MISSING_CAMPAIGN_UUID("The campaign is not known: fetch the campaigns first."),
        CAMPAIGN_NOT_INSTALLED("The campaign's app is not installed."),
        CAMPAIGN_ALREADY_INSTALLED("The campaign's app is already installed."),
        VIEW_NOT_EXECUTED_WITHIN_30_MINUTES("The campaign was not viewed within the last 30 minutes."),
        ;

        val throwable: PlaytimeStudioException get() = PlaytimeStudioException(message)

        fun asException(): PlaytimeStudioException = throwable
    }
}
