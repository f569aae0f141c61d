/*
 * Wraps a logger with a fixed set of log fields and attaches those fields to every error it logs.
 * withFields builds a new wrapper whose fields are the current ones followed by the extra ones.
 */
package io.privonor.core.net

class ContextualLogger(
    ctx: LoggerContext,
    loggerFields: LogFields
) : LoggerContext {

    private val loggerFields: LogFields;
    private val logger: Logger;

    init {
        this.loggerFields = LogFields(loggerFields)
        this.logger = ctx.getLogger()
    }

    override fun logError(tag: String, message: String) {
        logger.log(
            tag,
            message,
            null,
            ErrorLevel.ERROR,
            loggerFields.getFields
        )
    }

    override fun getLogger(): Logger {
        return logger
    }

    override fun withFields(loggerFields: LogFields): ContextualLogger {
        val logFields = LogFields()
        for ((key, value) in this.loggerFields.getFields) {
            logFields.addField(key, value)
        }
        // The extra fields are added after the current ones, so for a duplicate key the extra
        // value is the one added last.
        for ((key, value) in loggerFields.getFields) {
            logFields.addField(key, value)
        }
        // This wrapper is passed as the context, so the new wrapper's getLogger returns the same
        // Logger instance.
        return ContextualLogger(logger, logFields);
    }
}
