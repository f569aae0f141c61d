/*
 * Turns the server's reply to a campaign request into callbacks on the CampaignListenerAdapter. A
 * JSON object is parsed into a campaign list, saved for the given Context and delivered as a
 * PlaytimeCampaignResponse, unless the object flags VPN use. Raw strings, JSON arrays, parse
 * failures and request errors are reported through onCampaignsReceivedError, each with its own
 * error code.
 */
package io.privonor.core.net;

import android.content.Context;

import io.privonor.sdk.PlaytimeException;
import io.privonor.sdk.custom.PlaytimeCampaignResponse;
import io.privonor.sdk.custom.PlaytimeCampaignResponseError;
import io.privonor.sdk.internal.PrivonorUtils;
import io.privonor.sdk.internal.PartnerAppParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CampaignResponseHandler extends BaseResponseHandler {
    public final CampaignListenerAdapter callback;
    public final Context context;

    public CampaignResponseHandler(CampaignListenerAdapter campaignListenerAdapter, Context context) {
        super(0);
        this.callback = campaignListenerAdapter;
        this.context = context;
    }

    @Override // io.privonor.core.net.BaseResponseHandler
    public final void onStringResponse(String response) {
        // Only a JSON object is accepted; a string body is logged with its content and reported as
        // UNEXPECTED_STRING.
        LoggerHolder.logger.getValue().warn("Received a raw string response where a JSON object was expected").withData("response", response).withTag(PlaytimeApiClient.logTag).log();
        this.callback.onCampaignsReceivedError(new PlaytimeCampaignResponseError(ErrorCode.UNEXPECTED_STRING.toException()));
    }

    @Override // io.privonor.core.net.BaseResponseHandler
    public final void onJsonArrayResponse(JSONArray jSONArray) {
        // Handled like a string body, but reported as UNEXPECTED_JSON_ARRAY.
        LoggerHolder.logger.getValue().warn("Received a JSON array response where a JSON object was expected").withData("response", jSONArray).withTag(PlaytimeApiClient.logTag).log();
        this.callback.onCampaignsReceivedError(new PlaytimeCampaignResponseError(ErrorCode.UNEXPECTED_JSON_ARRAY.toException()));
    }

    @Override // io.privonor.core.net.BaseResponseHandler
    public final void onJsonObjectResponse(JSONObject jSONObject) {
        LoggerHolder.logger.getValue().debug("JSONObject").withData(PrivonorUtils.toData(new Object[]{"response", jSONObject})).withTag(PlaytimeApiClient.logTag).log();
        try {
            // optBoolean gives false when the key is missing, so only an explicit true leads to
            // the VPN error, which skips parsing and saving.
            if (jSONObject.optBoolean("VpnUsageDetected")) {
                this.callback.onCampaignsReceivedError(new PlaytimeCampaignResponseError(ErrorCode.VPN_USAGE_DETECTED.toException()));
            } else {
                ArrayList arrayListParse = PartnerAppParser.parseCampaigns(jSONObject);
                // Saving runs before the success callback, so a failure while saving reaches the
                // listener as an error and no response is delivered.
                PrivonorUtils.saveCampaigns(this.context, arrayListParse);
                this.callback.onCampaignsReceived(new PlaytimeCampaignResponse(arrayListParse, null));
            }
        } catch (Exception e) {
            this.callback.onCampaignsReceivedError(new PlaytimeCampaignResponseError(JsonErrorCode.GENERAL_JSON_EXCEPTION.toException(e)));
        }
    }

    @Override // io.privonor.core.net.BaseResponseHandler
    public final void onError(ErrorResponse errorResponse) {
        try {
            super.onError(errorResponse);
            throw null;
        } catch (Exception e) {
            // every failure, including the one raised above, is reported as a PlaytimeException
            PlaytimeException playtimeException;
            // A RequestFailureException already has its own conversion. Any other exception is
            // first wrapped with the response's status code and its message, then mapped.
            if (e instanceof RequestFailureException) {
                playtimeException = ((RequestFailureException) e).toPlaytimeException();
            } else {
                playtimeException = ExceptionMapper.toPlaytimeException(new RequestFailureException(errorResponse.statusCode, e.getMessage(), e));
            }
            this.callback.onCampaignsReceivedError(new PlaytimeCampaignResponseError(playtimeException));
        }
    }
}
