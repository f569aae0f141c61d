package io.privonor.logger

/** Ordered from the least to the most severe; JoeLogger filters with >=. */
enum class LogLevel { TRACE, DEBUG, INFO, WARN, ERROR, CRITICAL }
