package io.privonor.core.net

import io.privonor.sdk.PlaytimeException

/** A client-side failure of a backend call, with the SDK's code for it (e.g. 803 checksums differ). */
class ApiException(val code: Int, message: String?, cause: Throwable?) : PlaytimeException(message, cause) {

    constructor(code: Int, cause: Throwable) : this(code, cause.message, cause)

    constructor(message: String, code: Int) : this(code, message, null)

    constructor(cause: Exception, message: String) : this((cause as? RequestFailureException)?.statusCode ?: 0, message, cause)
}
