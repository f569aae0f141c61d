package io.privonor.executor

import android.os.Handler
import android.os.Looper
import io.privonor.utils.Time

/**
 * The SDK's executors: io for blocking work (disk, network), cpu for short jobs, ui for the main
 * thread. Errors thrown by io and cpu tasks go to onUncaughtError.
 */
class JoExecutorScope(onUncaughtError: (JoExecutor.Type, String, Throwable) -> Unit) {

    val io = JoExecutor(JoExecutor.Type.IO, 4, onUncaughtError)
    val cpu = JoExecutor(JoExecutor.Type.CPU, 2, onUncaughtError)
    private val main by lazy { Handler(Looper.getMainLooper()) }

    fun io(task: () -> Unit) = io.execute { task() }

    fun io(delay: Time, task: () -> Unit) = io.schedule(delay, task)

    fun cpu(task: () -> Unit) = cpu.execute { task() }

    fun cpu(delay: Time, task: () -> Unit) = cpu.schedule(delay, task)

    fun ui(task: () -> Unit) {
        main.post { task() }
    }
}
