/*
 * Turns a RequestFailureException into the SDK's exception type in two stages. A generic network
 * failure is first narrowed by what caused it. If that stage gives null, because no cause matched
 * or the code was not the network one, the code goes to a fixed table of client codes. Codes
 * outside that table go to ErrorMapper.
 */
package io.privonor.core.net

import io.privonor.sdk.PlaytimeException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

object ExceptionMapper {

    /**
     * The first `when` only handles ERROR_NETWORK_REQUEST_FAILED, and every other code yields null
     * there. The elvis operator then passes the same exception to the code table below. A network
     * failure with an unmatched cause therefore also ends up in that table, through its own code.
     */
    @JvmStatic
    fun toPlaytimeException(
        exception: RequestFailureException
    ): PlaytimeException = when {
        exception.code == ErrorCode.ERROR_NETWORK_REQUEST_FAILED.code -> {
            when {
                // The VPN branch must come first: the first matching branch wins, and its causes
                // would otherwise fall into the no-host or SSL branches. For example, with a VPN
                // active, an UnknownHostException cause gives
                // ERROR_NETWORK_REQUEST_FAILED_DUE_TO_VPN rather than
                // ERROR_NETWORK_NO_HOST_FOR_URL.
                ServiceLocator.vpnDetector.value.isVpnActive &&
                        (exception.isCausedBy(UnknownHostException::class.java) ||
                                exception.isCausedBy(SSLHandshakeException::class.java)) ->
                    ErrorCode.ERROR_NETWORK_REQUEST_FAILED_DUE_TO_VPN.toException(exception)

                exception.isCausedBy(UnknownHostException::class.java) ->
                    ErrorCode.ERROR_NETWORK_NO_HOST_FOR_URL.toException(exception)

                exception.isCausedBy(SocketTimeoutException::class.java) ->
                    ErrorCode.ERROR_NETWORK_TIMEOUT.toException(exception)

                // SSLHandshakeException extends SSLException, so this branch takes handshake
                // failures and any other SSL failure alike.
                exception.isCausedBy(SSLHandshakeException::class.java) ||
                        exception.isCausedBy(SSLException::class.java) ->
                    ErrorCode.ERROR_NETWORK_SSL.toException(exception)

                // ConnectException and NoRouteToHostException both extend SocketException, so this
                // last branch collects the remaining socket-level failures. Timeouts have already
                // been taken by the branch above.
                exception.isCausedBy(ConnectException::class.java) ||
                        exception.isCausedBy(NoRouteToHostException::class.java) ||
                        exception.isCausedBy(SocketException::class.java) ->
                    ErrorCode.ERROR_NETWORK_CONNECT.toException(exception)

                else -> null
            }
        }

        else -> null
    } ?: when (exception.code) {
        // Codes 801 through 826 map one to one onto JsonErrorCode entries. Any other code from 827
        // to 899 becomes a generic ApiException whose message includes the request exception's
        // localized message.
        801 -> JsonErrorCode.DEVICE_ERROR_CODE.toException(exception)
        802 -> JsonErrorCode.TOS_OBJECT_NULL.toException(exception)
        803 -> JsonErrorCode.CHECK_SUM_NOT_MATCH.toException(exception)
        804 -> JsonErrorCode.INIT_JSON_EXCEPTION.toException(exception)
        805 -> JsonErrorCode.GENERAL_JSON_EXCEPTION.toException(exception)
        806 -> JsonErrorCode.OTHER_ERROR_CODE.toException(exception)
        807 -> JsonErrorCode.NO_RESPONSE.toException(exception)
        808 -> JsonErrorCode.CHECK_SUM_ALGORITHM.toException(exception)
        809 -> JsonErrorCode.UNABLE_TO_UNZIP_BUNDLE.toException(exception)
        810 -> JsonErrorCode.ERROR_EVENT_REQUEST.toException(exception)
        811 -> JsonErrorCode.ERROR_USAGE_HISTORY_REQUEST.toException(exception)
        812 -> JsonErrorCode.ERROR_USER_APP_LIST_REQUEST.toException(
            exception
        )
        813 -> JsonErrorCode.ERROR_USER_APP_USAGE_REQUEST.toException(
            exception
        )
        814 -> JsonErrorCode.ERROR_PROFILE_REQUEST.toException(exception)
        815 -> JsonErrorCode.ERROR_PAYOUT_REQUEST.toException(exception)
        816 -> JsonErrorCode.ERROR_DIAGNOSTIC_REQUEST.toException(exception)
        817 -> JsonErrorCode.ERROR_DIAGNOSTIC_DATA_REQUEST.toException(
            exception
        )
        818 -> JsonErrorCode.ERROR_VIEW_CLICK_REQUEST.toException(exception)
        819 -> JsonErrorCode.ERROR_FAILED_CLICK_REQUEST.toException(exception)
        820 -> JsonErrorCode.ERROR_NO_CAMPAIGN_AVAILABLE.toException(exception)
        821 -> JsonErrorCode.ERROR_WITH_ARGUMENT.toException(exception)
        822 -> JsonErrorCode.ERROR_DOWNLOADING_REQUEST.toException(exception)
        823 -> JsonErrorCode.ERROR_USER_APP_LIST_IS_EMPTY.toException(
            exception
        )

        824 ->
            JsonErrorCode.ERROR_CLICK_URL_AND_CREATIVE_SET_UUID_IS_NULL.toException(exception)

        825 -> JsonErrorCode.ERROR_NOT_A_PARTNER_APP.toException(exception)
        826 -> JsonErrorCode.ERROR_NO_HOST_FOR_URL.toException(exception)
        in 801..899 -> ApiException(exception, "A client error occurred: ${exception.localizedMessage}")
        else -> ErrorMapper.mapError(exception.code, exception)
    }
}
