package ai.calnovex.sdk.data.model.sentry

/**
 * How the exception was caught: by default a "generic" one that the code handled.
 */
data class SentryExceptionMechanism(
    val type: String = "generic",
    val handled: Boolean = true,
)
