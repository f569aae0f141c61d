package io.privonor.core.net

import io.privonor.sdk.PlaytimeException

/** The SDK's client-side errors, codes 801 to 826. */
enum class JsonErrorCode(val code: Int, val message: String) {
    DEVICE_ERROR_CODE(801, "This device is not supported"),
    TOS_OBJECT_NULL(802, "The terms of service are missing"),
    CHECK_SUM_NOT_MATCH(803, "The checksums do not match"),
    INIT_JSON_EXCEPTION(804, "The init answer could not be read"),
    GENERAL_JSON_EXCEPTION(805, "The JSON could not be read"),
    OTHER_ERROR_CODE(806, "An error occurred"),
    NO_RESPONSE(807, "No response"),
    CHECK_SUM_ALGORITHM(808, "The checksum algorithm is not available"),
    UNABLE_TO_UNZIP_BUNDLE(809, "The bundle could not be unzipped"),
    ERROR_EVENT_REQUEST(810, "The event request failed"),
    ERROR_USAGE_HISTORY_REQUEST(811, "The usage history request failed"),
    ERROR_USER_APP_LIST_REQUEST(812, "The app list request failed"),
    ERROR_USER_APP_USAGE_REQUEST(813, "The app usage request failed"),
    ERROR_PROFILE_REQUEST(814, "The profile request failed"),
    ERROR_PAYOUT_REQUEST(815, "The payout request failed"),
    ERROR_DIAGNOSTIC_REQUEST(816, "The diagnostic request failed"),
    ERROR_DIAGNOSTIC_DATA_REQUEST(817, "The diagnostic data request failed"),
    ERROR_VIEW_CLICK_REQUEST(818, "The view or click request failed"),
    ERROR_FAILED_CLICK_REQUEST(819, "The click request failed"),
    ERROR_NO_CAMPAIGN_AVAILABLE(820, "No campaign is available"),
    ERROR_WITH_ARGUMENT(821, "An argument is not valid"),
    ERROR_DOWNLOADING_REQUEST(822, "The download failed"),
    ERROR_USER_APP_LIST_IS_EMPTY(823, "The app list is empty"),
    ERROR_CLICK_URL_AND_CREATIVE_SET_UUID_IS_NULL(824, "The click URL and the creative set UUID are null"),
    ERROR_NOT_A_PARTNER_APP(825, "The app is not a partner app"),
    ERROR_NO_HOST_FOR_URL(826, "There is no host for the URL");

    @JvmOverloads
    fun toException(cause: Throwable? = null): PlaytimeException = ApiException(code, message, cause)
}
