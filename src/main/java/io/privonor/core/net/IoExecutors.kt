package io.privonor.core.net

import io.privonor.executor.JoExecutor
import io.privonor.executor.JoExecutorScope

object IoExecutors {

    /**
     * Created on first access. getIoExecutor and runIo both force creation.
     */
    @JvmField
    val executorScope: Lazy<JoExecutorScope> = lazy(ExecutorScopeFactory.create)

    @JvmStatic
    fun getIoExecutor(): JoExecutor {
        return executorScope.value.io
    }

    /** Runs block on the main thread. */
    @JvmStatic
    fun ui(block: () -> Unit) {
        executorScope.value.ui(block)
    }

    @JvmStatic
    fun runIo(block: () -> Unit) {
        executorScope.value.io(block)
    }

    @JvmStatic
    fun runCpu(block: () -> Unit) {
        executorScope.value.cpu(block)
    }
}
