/*
 * Requests campaign details for a list of tokens and reports the outcome through a
 * CampaignListenerAdapter. It first checks the API client's preconditions and rejects an empty
 * token list. It then builds a POST to the backend URL with the SDK hash and device language, a
 * JSON body of tokens, request headers and campaign params. The request goes out with runAsync set
 * and its response goes to CampaignResponseHandler. Each early failure is reported via
 * onCampaignsReceivedError and stops the action.
 */
package io.privonor.core.net

import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.custom.PlaytimeCampaignResponseError
import io.privonor.sdk.internal.PrivonorUtils
import io.privonor.sdk.studio.PlaytimeStudioException
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

class FetchCampaignsAction(
    private val tokens: List<String>,
    private val options: PlaytimeOptions,
    private val callback: CampaignListenerAdapter,
) : () -> Unit {
    override fun invoke() {
        val apiClient = ServiceLocator.apiClient.value
        val sdkConfig = options.params
        val context = ServiceLocator.context()

        try {
            // Only ApiException is caught here; any other exception from the check propagates to
            // whoever invokes this action.
            apiClient.checkPreconditions(context)
        } catch (ex: ApiException) {
            callback.onCampaignsReceivedError(PlaytimeCampaignResponseError(ex))
            return
        }

        val adid = apiClient.advertisingId
        // Checked after the preconditions, so a precondition failure is reported even when tokens
        // are empty.
        if (tokens.isEmpty()) {
            val throwable = PlaytimeStudioException.Errors.MISSING_TOKEN.asException()
            callback.onCampaignsReceivedError(
                PlaytimeCampaignResponseError(throwable)
            )
            return
        }
        val sdkParams = apiClient.buildCampaignParams(sdkConfig, adid, false)
        val url = buildString {
            // The resource string is prepended as is and the path below has no leading slash, so
            // the base URL must end with a slash for the two to join correctly.
            append(context.getString(com.albelor.gamer.R.string.privonor_backend_url))
            append(
                String.format(
                    "v1/studio-sdk/sdk/%s/language/%s/campaign-details",
                    apiClient.sdkHash,
                    Locale.getDefault().language
                )
            )
        }

        val json = JSONObject()
        val jsonArray = JSONArray()
        for (token in tokens) {
            jsonArray.put(token)
        }
        // Example: tokens t1 and t2 give the body {"Tokens":["t1","t2"]}.
        json.put("Tokens", jsonArray)

        val headers = apiClient.buildRequestHeaders(context, null)
        val request =
            HttpRequest("POST", url, headers, sdkParams).apply { this.payload = json.toString() }
        apiClient.httpPost(
            request = request,
            runAsync = true,
            responseHandler = CampaignResponseHandler(callback, context)
        )
    }
}
