/*
 * Returns the shared event dispatcher, creating and recording one under a lock on the dispatcher's
 * companion object when no instance exists yet.
 */
package io.privonor.core.net

internal object PlaytimeEventDispatcherFactory : () -> PlaytimeEventDispatcher {

    override fun invoke(): PlaytimeEventDispatcher {
        val client = ServiceLocator.apiClient.value

        return PlaytimeEventDispatcher.instance ?: synchronized(PlaytimeEventDispatcher) {
            PlaytimeEventDispatcher(client).also { PlaytimeEventDispatcher.instance = it }
        }
    }
}
