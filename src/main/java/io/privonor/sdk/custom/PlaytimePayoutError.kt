package io.privonor.sdk.custom

/** Why a payout failed: an exception, or an error code of the SDK's catalogue (ErrorCode) with none. */
class PlaytimePayoutError private constructor(val exception: Exception?, val code: Int) {
    constructor(exception: Exception) : this(exception, -1)

    constructor(code: Int) : this(null, code)
}
