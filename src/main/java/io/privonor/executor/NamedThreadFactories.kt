/*
 * Builds thread factories that name threads with the prefix plus a per-factory counter from 1,
 * e.g. io-1, io-2.
 */
package io.privonor.executor

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

internal object NamedThreadFactories {

    @JvmStatic
    fun createFactory(prefix : String): ThreadFactory {
        val n = AtomicInteger(1)
        return ThreadFactory { runnable ->
            Thread(runnable, "$prefix-${n.getAndIncrement()}")
        }
    }

}
