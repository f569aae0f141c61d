package io.privonor.core.net

import io.privonor.sdk.PlaytimeInitialisationListener

/** The listener of one init call, told the result (on the main thread, by SdkInitializer). */
class InitListenerWrapper(private val listener: PlaytimeInitialisationListener?) {
    fun onSuccess() {
        listener?.onInitialisationFinished()
    }

    fun onError(exception: Exception) {
        listener?.onInitialisationError(exception)
    }
}

/** Tells the listeners of a failed init. */
internal class InitErrorTask(
    private val listeners: List<InitListenerWrapper>,
    private val exception: Exception,
) : () -> Unit {
    override fun invoke() {
        for (listener in listeners) listener.onError(exception)
    }
}

/** A listener made of two functions. */
internal class InitCallbackAdapter(
    private val onSuccess: () -> Unit,
    private val onFailure: (Exception) -> Unit,
) : PlaytimeInitialisationListener {
    override fun onInitialisationFinished() = onSuccess()

    override fun onInitialisationError(exception: Exception) = onFailure(exception)
}

/** The listener of the init the app's start runs: it logs the result. */
internal class AutoInitListener : PlaytimeInitialisationListener {
    override fun onInitialisationFinished() {
        LoggerHolder.logger.value.info("Auto init finished").withTag(LogTags.initTag).log()
    }

    override fun onInitialisationError(exception: Exception) {
        LoggerHolder.logger.value.warn("Auto init failed").withTag(LogTags.initTag).withError(exception).log()
    }
}
