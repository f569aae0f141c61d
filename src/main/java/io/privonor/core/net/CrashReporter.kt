package io.privonor.core.net

/**
 * The SDK's handler of uncaught exceptions: a crash with the SDK in its stack trace is reported,
 * then every crash goes on to the handler that was there before. SdkCrashHandler is the same.
 */
class CrashReporter(val previousHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            if (generateSequence(throwable) { it.cause }.any { t -> t.stackTrace.any { it.className.startsWith("io.privonor.") } }) {
                ErrorReport("crash").apply {
                    description = "Uncaught exception in thread ${thread.name}"
                    this.throwable = throwable
                }.send()
            }
        } finally {
            previousHandler?.uncaughtException(thread, throwable)
        }
    }

    companion object {
        /** The reporter installed as the default handler, null once de-init put the previous one back. */
        @Volatile
        @JvmStatic
        var instance: CrashReporter? = null
    }
}
