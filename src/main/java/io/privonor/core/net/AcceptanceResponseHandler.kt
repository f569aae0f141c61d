package io.privonor.core.net

import io.privonor.sdk.PlaytimeInitialisationListener
import org.json.JSONArray
import org.json.JSONObject

/** The backend's answer to an acceptance of the user (terms, usage access): once it agrees, [onAccepted] runs and the listener is told. */
internal class AcceptanceResponseHandler(
    private val listener: PlaytimeInitialisationListener?,
    private val onAccepted: () -> Unit,
) : BaseResponseHandler() {
    override fun onJsonObjectResponse(response: JSONObject) {
        onAccepted()
        listener?.onInitialisationFinished()
    }

    override fun onJsonArrayResponse(response: JSONArray) {
        listener?.onInitialisationError(ErrorCode.UNEXPECTED_JSON_ARRAY.toException())
    }

    override fun onStringResponse(response: String) {
        listener?.onInitialisationError(ErrorCode.UNEXPECTED_STRING.toException())
    }

    override fun onHttpError(error: ErrorResponse?) {
        try {
            super.onHttpError(error)
        } catch (e: RequestFailureException) {
            listener?.onInitialisationError(e.toPlaytimeException())
        }
    }
}
