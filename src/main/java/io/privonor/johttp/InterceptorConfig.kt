package io.privonor.johttp

import io.privonor.utils.Time
import io.privonor.utils.seconds

/** How long a request interceptor may take before the request fails. */
class InterceptorConfig(val timeout: Time = seconds(10))

/** How long a response interceptor may take. */
class ResponseInterceptorConfig(val timeout: Time = seconds(10))

/** Changes a request before it goes out (headers ...), answering through one of the two callbacks. */
fun interface RequestInterceptor {
    fun intercept(request: Request, onSuccess: (Request) -> Unit, onFailure: (Exception) -> Unit)
}
