package io.privonor.core.net

import java.util.concurrent.CopyOnWriteArrayList

/** Who is told of the user's clicks on apps (NotifyEventListeners hands each click to them). */
internal object ActiveRegistry {
    @JvmField
    val networkRequestInProgress: MutableCollection<(ClickInfo) -> Unit> = CopyOnWriteArrayList()

    @JvmStatic
    fun getInstance(): ActiveRegistry = this

    internal fun notifyEventListeners(clickInfo: ClickInfo) = NotifyEventListeners(clickInfo).invoke()
}

/** After the expired clicks are purged, the user's new clicks are registered in the cache. */
internal class PurgeTask(private val registrar: UserClickRegistrar) : () -> Unit {
    override fun invoke() {
        if (ActiveRegistry.networkRequestInProgress.none { it is UserClickRegistrar }) {
            ActiveRegistry.networkRequestInProgress.add(registrar)
        }
    }
}
