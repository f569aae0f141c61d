package io.privonor.core.net

/** Where error reports go (the error reporting service, once it is set). */
interface Logger {
    fun log(
        tag: String,
        message: String,
        throwable: Throwable? = null,
        level: ErrorLevel = ErrorLevel.ERROR,
        fields: Map<String, String> = emptyMap(),
    )
}
