/*
 * Shares one logger across the package; LoggerFactory.loggerFactory creates it on the first
 * getValue call.
 */
package io.privonor.core.net;

import io.privonor.logger.JoeLogger;
import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class LoggerHolder {
    public static final Lazy<JoeLogger> logger = LazyKt.lazy(LoggerFactory.loggerFactory);
}
