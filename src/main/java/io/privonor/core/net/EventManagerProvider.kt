/*
 * Supplier that returns the event manager held by ServiceLocator; the companion holds one shared
 * instance.
 */
package io.privonor.core.net

internal class EventManagerProvider : Function0<PlaytimeEventDispatcher> {
    override fun invoke(): PlaytimeEventDispatcher {
        return ServiceLocator.eventManager
    }

    companion object {
        @JvmField
        val instance = EventManagerProvider()
    }
}
