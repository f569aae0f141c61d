package io.privonor.core.net

object ApiClientProvider : () -> Any {

    /**
     * Returns the shared dispatcher, creating and storing one when none is set.
     */
    override fun invoke(): Any {
        val client = ServiceLocator.apiClient()

        return PlaytimeEventDispatcher.instance ?: synchronized(PlaytimeEventDispatcher) {
            PlaytimeEventDispatcher(client).also { PlaytimeEventDispatcher.instance = it }
        }
    }
}
