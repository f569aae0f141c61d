package io.privonor.core.net

/** The loader's wait, run on the main thread: the task's time is up. */
class TimerRunnable(private val timerTask: HandlerTimerTask) : Runnable {
    override fun run() = timerTask.target.onTimeout()
}
