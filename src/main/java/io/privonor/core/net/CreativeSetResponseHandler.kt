/*
 * Turns a JSON creative-set reply into a CreativeSetResponse for the ResultCallback. It also
 * routes parse failures and request failures to the same callback's onError.
 */
package io.privonor.core.net

import org.json.JSONObject

internal class CreativeSetResponseHandler(
    private val listener: ResultCallback,
    private val creativeSetUUID: String,
) : BaseResponseHandler() {

    override fun handleResponse(response: JSONObject) {
        super.handleResponse(response)
        try {
            val creativeSetResponse = CreativeSetResponse(response)
            listener.onSuccess(creativeSetResponse)
        } catch (ex: Exception) {
            // A failed parse is reported under s2s_tracking with the UUID and the raw response,
            // and it still reaches the listener as an error.
            ErrorReport("s2s_tracking")
                .apply {
                    message = "bad Response"
                    extras["creativeSetUUID"] = creativeSetUUID
                    extras["response"] = response.toString()
                }
                .report()
            listener.onError(ex)
        }
    }

    /**
     * The listener is only called when super.handleError throws. Any exception that is not a
     * RequestFailureException is forwarded unchanged.
     */
    override fun handleError(error: ErrorResponse) {
        var errRes: ErrorBody?
        try {
            super.handleError(error)
        } catch (e: RequestFailureException) {
            // On a 400 whose body parses with the error text "invalid campaign click request", a
            // new RequestFailureException carrying that message is sent. An unparseable body
            // yields null and falls through to forwarding the original exception.
            if (e.statusCode == 400) {
                errRes = try {
                    ErrorResponseParser.parse(error.errorBody.toByteArray())
                } catch (e: Exception) {
                    null
                }
                if (errRes?.error == "invalid campaign click request") {
                    listener.onError(RequestFailureException(
                        e.statusCode,
                        "invalid campaign click request",
                        error.cause))
                    return
                }
            }
            listener.onError(e)
        }
        catch (e: Exception){
            listener.onError(e)
        }
    }
}
