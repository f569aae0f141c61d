package io.privonor.core.net;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class LoggerHolder {
    /**
     * The logger is created through the factory on first access and shared after that.
     */
    public static final Lazy logger = LazyKt.lazy(LoggerFactory.loggerFactory);
}
