package io.privonor.foundation

import io.privonor.johttp.JoHttp
import io.privonor.logger.JoeLogger

internal class ServiceContainer(
    val joHttp: JoHttp,
    val logger: JoeLogger?
) {
    /**
     * JoshiEnhancer runs once, on first access to value, not at construction.
     */
    val lazyJoHttp: Lazy<JoHttp> = lazy { JoshiEnhancer(this).enhance(joHttp) }
}
