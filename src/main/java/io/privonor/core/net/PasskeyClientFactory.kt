/*
 * Works as a no-argument function that builds a new PasskeyClient on every call. It reads the
 * context, executor scope, HTTP client and logger from the shared holders only when invoked, not
 * when constructed.
 */
package io.privonor.core.net

import io.privonor.passkey.PasskeyClient

/**
 * Provider for creating new instances of [PasskeyClient].
 */
internal class PasskeyClientFactory() : () -> PasskeyClient {

    companion object {

        /**
         * Singleton instance.
         */
        val instance = PasskeyClientFactory()
    }

    /**
     * The lazy holders are read through .value on each call, so every client gets whatever
     * instances those holders hold at that moment.
     */
    override fun invoke(): PasskeyClient =
        PasskeyClient.create(
            ServiceLocator.getContext(),
            IoExecutors.executorScope.value,
            ServiceLocator.joHttp.value,
            LoggerHolder.logger.value
        )
}
