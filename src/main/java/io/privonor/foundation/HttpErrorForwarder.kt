/*
 * Wraps each HttpError in an HttpException and hands it to the error callback.
 */
package io.privonor.foundation

import io.privonor.johttp.HttpError

internal class HttpErrorForwarder(private val callback: ErrorCallback) :
    (HttpError) -> Unit {
    override fun invoke(error: HttpError) {
        callback(HttpException(error))
    }
}
