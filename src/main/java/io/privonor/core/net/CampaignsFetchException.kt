package io.privonor.core.net

import io.privonor.sdk.PlaytimeException

/** A campaign request that failed: its cause, and the cause's message. */
class CampaignsFetchException(cause: Exception?, message: String?) : PlaytimeException(message, cause)
