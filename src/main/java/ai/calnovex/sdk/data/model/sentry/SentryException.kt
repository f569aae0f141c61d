/*
 * Describes one exception; module and stacktrace default to null, while mechanism defaults to a
 * new SentryExceptionMechanism.
 */
package ai.calnovex.sdk.data.model.sentry

data class SentryException(
    val type: String,
    val value: String,
    val module: String? = null,
    val stacktrace: SentryStackTrace? = null,
    val mechanism: SentryExceptionMechanism? = SentryExceptionMechanism(),
)
