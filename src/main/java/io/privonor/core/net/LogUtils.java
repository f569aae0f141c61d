package io.privonor.core.net;

import io.privonor.logger.JoeLogger;
import io.privonor.logger.LogTag;

/**
 * Internal utility class for error logging within the privonor SDK core.
 */
public abstract class LogUtils {

    /**
     * Logs an error with a specified tag.
     *
     * @param log     The logger instance to use.
     * @param logTags The log tags to associate with the error log.
     * @param e       The exception or throwable to log.
     */
    public static void logError(final JoeLogger.Log log, final LogTag[] logTags, final Exception e) {
        // Nothing is emitted until log() is called, so the tag and the error must be attached
        // before it.
        log.withTag(logTags)
                .withError(e)
                .log();
    }
}
