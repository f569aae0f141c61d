package io.privonor.core.net

import io.privonor.executor.NamedThreadFactories
import io.privonor.logger.JoeLogger
import io.privonor.logger.LogLevel
import io.privonor.logger.withLogCatLogging
import io.privonor.utils.debug
import java.util.concurrent.Executors

/** Makes the SDK's one logger; LoggerHolder.logger holds it. */
object LoggerFactory {
    @JvmField
    val loggerFactory: () -> JoeLogger = {
        JoeLogger(executor = Executors.newSingleThreadExecutor(NamedThreadFactories.createFactory("privonor-log")))
            .apply { withLogCatLogging("Privonor") { debug || it.level >= LogLevel.WARN } }
    }
}
