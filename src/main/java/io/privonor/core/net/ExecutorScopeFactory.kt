package io.privonor.core.net

import io.privonor.executor.JoExecutorScope

/** Makes the SDK's executor scope; what a task throws is logged by UncaughtExceptionLogger. */
object ExecutorScopeFactory {
    val create: () -> JoExecutorScope = { JoExecutorScope(UncaughtExceptionLogger) }
}
