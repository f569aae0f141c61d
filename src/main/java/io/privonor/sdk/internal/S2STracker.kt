package io.privonor.sdk.internal

import android.content.Context
import io.privonor.core.net.BaseResponseHandler
import io.privonor.core.net.CreativeSetResponseHandler
import io.privonor.core.net.DelegatingResponseHandler
import io.privonor.core.net.ExtraPayload
import io.privonor.core.net.HttpRequest
import io.privonor.core.net.ResultCallback
import io.privonor.core.net.ServiceLocator
import org.json.JSONObject

/**
 * Server-to-server tracking of the offer wall's clicks and views: the backend is told of the
 * click (its click and view UUIDs) or the view (its tracking URL and creative set); a click's
 * answer (the store link) goes to the callback.
 */
object S2STracker {
    @JvmStatic
    fun track(context: Context, target: String?, uuid: String?, timestamp: String, payload: ExtraPayload, callback: ResultCallback?) {
        val client = ServiceLocator.apiClient.value
        val userUUID = ServiceLocator.sdkPreferences.value.getValue("f", String::class.java, "")
        val kind = if (callback != null) "click" else "view"
        val body = JSONObject().put(if (callback != null) "ClickUUID" else "URL", target)
            .put(if (callback != null) "ViewUUID" else "CreativeSetUUID", uuid)
            .put("Timestamp", timestamp).put("RequestSource", payload.source.name)
        val request = HttpRequest("POST", context.getString(io.privonor.R.string.privonor_backend_url) + "v1/user/$userUUID/sdk/s2s/$kind", client.buildRequestHeaders(context, null), null)
        request.payload = body.toString()
        client.httpPost(request, true,
            callback?.let { DelegatingResponseHandler(CreativeSetResponseHandler(it, uuid.orEmpty())) } ?: BaseResponseHandler())
    }
}
