package io.privonor.core.net

import io.privonor.sdk.PlaytimeException

/** The SDK's catalogue of backend and network errors. */
enum class ErrorCode(val code: Int, val message: String) {
    UNEXPECTED_STRING(601, "The server answered with a string"),
    UNEXPECTED_JSON_ARRAY(602, "The server answered with a JSON array"),
    UNEXPECTED_SERVER_RESPONSE(603, "The server's answer could not be read"),
    VPN_USAGE_DETECTED(604, "VPN usage detected"),
    MISMATCHED_SDK_HASH(605, "Mismatched App ID and SDK hash"),
    FORBIDDEN(606, "Forbidden"),
    FRAUDED_USER(607, "Not available for this user"),
    ERROR_NETWORK_NO_HOST_FOR_URL(700, "There is no host for the URL"),
    ERROR_NETWORK_DOWNLOADING_REQUEST(701, "The download failed"),
    ERROR_NETWORK_REQUEST_FAILED(702, "The network request failed"),
    ERROR_NETWORK_INVALID_URL(703, "The URL is not valid"),
    ERROR_NETWORK_DOWNLOADING_ICON(704, "The icon download failed"),
    ERROR_NETWORK_IMG_DATA_INACCESSIBLE(705, "The image data is not accessible"),
    ERROR_NETWORK_REQUEST_FAILED_DUE_TO_VPN(706, "The network request failed, possibly because of a VPN"),
    ERROR_NETWORK_TIMEOUT(707, "The network request timed out"),
    ERROR_NETWORK_SSL(708, "The secure connection failed"),
    ERROR_NETWORK_CONNECT(709, "The server could not be reached"),
    API_ERROR(799, "The server reported an error");

    @JvmOverloads
    fun toException(cause: Throwable? = null): PlaytimeException = PrivonorError(this, cause)

    @JvmOverloads
    fun toMessage(cause: Throwable? = null): PlaytimeException = toException(cause)

    fun toPrivonorError(cause: Exception): PrivonorError = PrivonorError(this, cause)
}
