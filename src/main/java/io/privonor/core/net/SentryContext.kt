package io.privonor.core.net

import java.util.concurrent.atomic.AtomicReference

/** Holds the error-report logger that logged errors are also handed to, while one is set. */
class SentryContext(val holder: Holder = Holder()) {
    class Holder {
        val reference = AtomicReference<Logger?>()
    }
}
