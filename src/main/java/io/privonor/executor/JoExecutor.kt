package io.privonor.executor

import io.privonor.utils.Time
import java.util.concurrent.Executor

/**
 * One pool of the SDK's executor scope: runs tasks now or after a delay, and reports what a task
 * throws to the scope's handler with the pool's type and the worker's name.
 */
class JoExecutor internal constructor(
    val type: Type,
    poolSize: Int,
    onError: (Type, String, Throwable) -> Unit,
) : Executor {

    enum class Type { IO, CPU }

    private val pool = object : ScheduledErrorExecutor(poolSize, { e ->
        onError(type, Thread.currentThread().name, e)
    }) {}.apply {
        threadFactory = NamedThreadFactories.createFactory("privonor-${type.name.lowercase()}")
    }

    override fun execute(command: Runnable) = pool.execute(command)

    fun schedule(delay: Time, task: () -> Unit) = pool.schedule(delay, task)

    fun remove(task: Runnable): Boolean = pool.remove(task)
}
