/*
 * Exception caught around PlaytimeApiClient.checkPreconditions. Both constructors forward to
 * PlaytimeException; the second also passes error type, retryable flag and code.
 */
package io.privonor.core.net

import io.privonor.sdk.PlaytimeException

public class PreconditionException : PlaytimeException {

    public constructor(cause: Exception?, message: String?) : super(message, cause)

    public constructor(message: String?, cause: Exception?, errorType: PlaytimeException.ErrorType, retryable: Boolean, code: String) : super(message, cause, errorType, retryable, code)

    public companion object {
        public const val DEFAULT_ERROR_CODE: Int = 0
    }
}
