/*
 * Ignores the response content and runs onSuccess, a ClearMetricsCache, on every successful
 * response.
 */
package io.privonor.foundation

import io.privonor.johttp.Response

internal class StartSuccessHandler(val onSuccess: ClearMetricsCache) : (Response<*>) -> Unit {
    override fun invoke(response: Response<*>) {
        onSuccess()
    }
}
