package io.privonor.core.net

/** Severity of an error report; its lower-case name is the report's level. */
enum class ErrorLevel {
    WARNING, ERROR, FATAL;

    override fun toString(): String = name.lowercase()
}
