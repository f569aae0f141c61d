package io.privonor.core.net

import io.privonor.sdk.PlaytimeException

/** A backend or network failure as the SDK reports it: its [ErrorCode] and the cause. */
class PrivonorError(val errorCode: ErrorCode, cause: Throwable?) : PlaytimeException(errorCode.message, cause)
