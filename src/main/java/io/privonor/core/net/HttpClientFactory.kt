package io.privonor.core.net

import io.privonor.R
import io.privonor.johttp.JoHttp

/**
 * Provides a factory for creating instances of [JoHttp].
 */
class HttpClientFactory : () -> JoHttp {

    /**
     * Invokes the function literal.
     *
     * @return the value returned by the function literal.
     */
    override fun invoke(): JoHttp {
        // Each call builds a new client on the shared executor scope; every request passes through
        // the headers interceptor.
        return JoHttp.Builder(IoExecutors.executorScope.value, ServiceLocator.moshi.value)
            .baseUrl(ServiceLocator.context().getString(R.string.privonor_backend_url))
            .addRequestInterceptor(ServiceLocator.headersInterceptor.value)
            .build()
    }

    companion object {
        /**
         * A singleton instance of [HttpClientFactory].
         */
        val instance = HttpClientFactory()
    }
}
