package io.privonor.logger

/** The logger and tag a component logs its own problems with. */
class LogConfig(val logger: JoeLogger?, val logTag: LogTag)
