package io.privonor.core.net

import android.content.Context
import com.albelor.gamer.R
import org.json.JSONObject

/**
 * The backend calls of PlaytimeCustom, under v1/custom/ of the setting privonor_backend_url. The
 * user (the UUID the backend gave at init) and the SDK hash go in the query with the request's own
 * params; the answer goes to the handler on the io threads.
 */
internal object CustomRequest {
    @Throws(PreconditionException::class)
    fun post(context: Context, path: String, query: Map<String, String>, body: JSONObject, handler: BaseResponseHandler) {
        val apiClient = ServiceLocator.apiClient.value
        apiClient.checkPreconditions(context)
        val params = HashMap(query)
        params["user_uuid"] = apiClient.prefs.userUUID
        params["sdk_hash"] = apiClient.sdkHash
        val url = context.getString(R.string.privonor_backend_url) + "v1/custom/" + path
        val request = HttpRequest("POST", url, apiClient.buildRequestHeaders(context, null), params)
        request.payload = body.toString()
        apiClient.httpPost(request, true, handler)
    }

    /** The attribution params of a request, as the backend reads them. */
    fun query(params: io.privonor.sdk.PlaytimeParams?): Map<String, String> =
        (PlaytimeParamsUtils.paramsToMap(params) as Map<*, *>).entries.associate { it.key.toString() to it.value.toString() }
}
