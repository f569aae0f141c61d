package ai.calnovex.sdk.data.model.sentry

data class SentryStackTrace(
    val frames: List<Frame>,
) {
    data class Frame(
        val function: String,
        val module: String? = null,
        val filename: String? = null,
        val lineno: Int? = null,
    )
}
