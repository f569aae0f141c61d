/*
 * Pairs SDK metadata with its logs as one JSON body keyed Metadata and Logs.
 */
package io.privonor.logging.backend.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class BatchSDKLogsRequest(
    @Json(name = "Metadata")
    val metadata: SDKMetaDataRequest,

    @Json(name = "Logs")
    val logs: SDKLogRequest
)
