package io.privonor.core.net

import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

object ErrorMapper {
    @JvmStatic
    fun mapError(code: Int, ex: Exception): PrivonorError {
        return when (code) {
            403 -> {
                val message = ex.message
                // A null message falls through to FORBIDDEN.
                if (message != null && message.contains("Mismatched App ID and SDK hash")) {
                    ErrorCode.MISMATCHED_SDK_HASH.toPrivonorError(ex)
                } else {
                    ErrorCode.FORBIDDEN.toPrivonorError(ex)
                }
            }
            406 -> {
                ErrorCode.FRAUDED_USER.toPrivonorError(ex)
            }
            ErrorCode.ERROR_NETWORK_NO_HOST_FOR_URL.code -> {
                ErrorCode.ERROR_NETWORK_NO_HOST_FOR_URL.toPrivonorError(ex)
            }
            ErrorCode.ERROR_NETWORK_DOWNLOADING_REQUEST.code -> {
                ErrorCode.ERROR_NETWORK_DOWNLOADING_REQUEST.toPrivonorError(ex)
            }
            ErrorCode.ERROR_NETWORK_INVALID_URL.code -> {
                ErrorCode.ERROR_NETWORK_INVALID_URL.toPrivonorError(ex)
            }
            ErrorCode.ERROR_NETWORK_REQUEST_FAILED.code -> {
                // The VPN variant needs an active VPN and a cause, not the exception itself, of
                // UnknownHostException or SSLHandshakeException.
                if (ServiceLocator.vpnDetector.value.isVpnActive && (ex.cause is UnknownHostException || ex.cause is SSLHandshakeException)) {
                    ErrorCode.ERROR_NETWORK_REQUEST_FAILED_DUE_TO_VPN.toPrivonorError(ex)
                } else {
                    ErrorCode.ERROR_NETWORK_REQUEST_FAILED.toPrivonorError(ex)
                }
            }
            ErrorCode.ERROR_NETWORK_DOWNLOADING_ICON.code -> {
                ErrorCode.ERROR_NETWORK_DOWNLOADING_ICON.toPrivonorError(ex)
            }
            ErrorCode.ERROR_NETWORK_IMG_DATA_INACCESSIBLE.code -> {
                ErrorCode.ERROR_NETWORK_IMG_DATA_INACCESSIBLE.toPrivonorError(ex)
            }
            else -> {
                ErrorCode.API_ERROR.toPrivonorError(ex)
            }
        }
    }
}
