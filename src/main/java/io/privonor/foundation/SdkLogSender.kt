/*
 * Uploads an encrypted log payload to the monitoring endpoint together with device and SDK
 * metadata. An empty payload counts as success and sends no request. Otherwise the metadata is
 * copied field by field into the request DTO, the payload is encoded to a string, and both go out
 * as one JSON POST whose result reaches onSuccess or onFailure.
 */
package io.privonor.foundation

import io.privonor.johttp.Call
import io.privonor.johttp.EmptyResponse
import io.privonor.johttp.JoHttp
import io.privonor.johttp.Request
import io.privonor.logging.backend.dto.BatchSDKLogsRequest
import io.privonor.logging.backend.dto.SDKLogRequest
import io.privonor.logging.backend.dto.SDKMetaDataRequest

class SdkLogSender(val joHttp: JoHttp, val metaDataFactory: SdkMetaDataFactory) {
    fun sendLogs(encryptionResult: EncryptedLogPayload, onSuccess: () -> Unit, onFailure: (HttpException) -> Unit) {
        // Because empty data returns success, a caller treats "nothing to send" the same as
        // "sent".
        if(encryptionResult.data.isEmpty()) {
            onSuccess()
            return
        }

        val specs = metaDataFactory.metadataProvider
        // The metadata is read fresh on every send.
        val metadata = SDKMetaDataRequest(
            sdkHash = specs.SDKHash,
            wrapper = specs.wrapper,
            sdkVersion = specs.SDKVersion,
            osVersion = specs.OSVersion,
            platform = specs.platform,
            userUUID = specs.userUUID,
            appID = specs.appID,
            deviceModel = specs.deviceModel,
            externalUserUUID = specs.externalUserUUID,
            rewardsConnectUUID = specs.rewardsConnectUUID,
            deviceID = specs.deviceID
        )
        // The algorithm label is a fixed string sent beside the encoded logs; it is not derived
        // from the payload.
        val logRequest = SDKLogRequest(
            algorithm = "RSA-OAEP-256+AES-256-GCM",
            logs = encryptionResult.toEncodedString()
        )
        val request = BatchSDKLogsRequest(
            metadata,
            logRequest
        )
        val postRequest = Request.post(Request.stringToUrl("/v1/sdk-monitoring/log")) {
            body { json(request, BatchSDKLogsRequest::class.java) }
        }

        // The response body is ignored, and HTTP errors are wrapped in HttpException before they
        // reach onFailure.
        @Suppress("SpellCheckingInspection")
        Call(joHttp, postRequest, EmptyResponse::class.java)
            .onSuccess { onSuccess() }
            .onFailure { onFailure(HttpException(it)) }
            .enqueue()
    }
}
