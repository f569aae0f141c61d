package io.privonor.core.net

/** The SDK's start in this process, once: its log pipeline begins (the metrics start with their first timer). */
internal class SdkStartTask(private val initializer: SdkInitializer) : () -> Unit {
    override fun invoke() {
        if (!InitState.started.compareAndSet(false, true)) return
        LoggerHolder.logger.value.debug("Starting the SDK's logging").withTag(LogTags.initTag).log()
        ServiceLocator.loggingComponents.value.start()
    }
}
