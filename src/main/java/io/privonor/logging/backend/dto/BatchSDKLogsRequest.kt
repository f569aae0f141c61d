package io.privonor.logging.backend.dto

import io.privonor.joshi.Json
import io.privonor.joshi.JsonClass

/**
 * The capitalised keys must match the Options names in the adapter.
 */
@JsonClass
internal data class BatchSDKLogsRequest(
    @Json(name = "Metadata")
    val metadata: SDKMetaDataRequest,

    @Json(name = "Logs")
    val logs: SDKLogRequest
)
