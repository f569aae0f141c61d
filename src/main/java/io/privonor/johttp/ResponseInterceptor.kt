/*
 * Single-method hook that receives the request with its raw response and returns the RawResponse
 * to use; fun interface lets a lambda implement it.
 */
package io.privonor.johttp

fun interface ResponseInterceptor {
    fun intercept(request: Request, response: RawResponse): RawResponse
}
