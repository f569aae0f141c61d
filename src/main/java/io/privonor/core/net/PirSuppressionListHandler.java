/*
 * Handles the PIR engagement suppression list response by recording its app IDs as notified in the
 * partner app repository. Only a JSON object response changes state:
 * EngagementParser.parseSuppressed extracts the set, and the repository stores it. HTTP errors,
 * raw strings and JSON arrays are logged as warnings. A parse or storage failure is caught and
 * logged without being rethrown.
 */
package io.privonor.core.net;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.privonor.sdk.internal.PrivonorUtils;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PirSuppressionListHandler extends BaseResponseHandler {

    public final Context context;

    public PirSuppressionListHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void onHttpError(@NonNull final ErrorResponse errorResponse) {
        // The HTTP status is wrapped in a CampaignsFetchException so that the logged error message
        // includes it.
        LoggerHolder.logger.getValue().warn("Network error while retrieving PIR Engagement Suppression list")
                .withTag(PlaytimeApiClient.logTag)
                .withError(new CampaignsFetchException(errorResponse,
                        "A server error occurred (HTTP " + errorResponse.statusCode + ")"))
                .log();
    }

    @Override
    public final void onRawStringResponse(@Nullable final String rawResponse) {
        LoggerHolder.logger.getValue().warn("Received a raw string response where a JSON object was expected")
                .withData(PrivonorUtils.toMap("response", rawResponse))
                .withTag(PlaytimeApiClient.logTag)
                .log();
    }

    @Override
    public final void onJsonArrayResponse(@NonNull final JSONArray jsonArrayResponse) {
        LoggerHolder.logger.getValue().warn("Received a JSON array response where a JSON object was expected")
                .withData(PrivonorUtils.toMap("response", jsonArrayResponse))
                .withTag(PlaytimeApiClient.logTag)
                .log();
    }

    @Override
    public final void onJsonObjectResponse(@NonNull final JSONObject jsonObjectResponse) {
        try {
            LoggerHolder.logger.getValue()
                    .debug("JSONObject")
                    .withData(PrivonorUtils.toMap("response", jsonObjectResponse))
                    .withTag(PlaytimeApiClient.logTag)
                    .log();
            // Parsing and marking share one try block, so a parse failure leaves the repository
            // unchanged.
            Set<String> set = EngagementParser.parseSuppressed(jsonObjectResponse);
            PartnerAppRepository.Companion.forContext(context).markNotified(set);

        } catch (Exception e) {
            LoggerHolder.logger.getValue().warn("Exception while parsing PIR Engagement Suppression list Response")
                    .withError(e)
                    .withTag(PlaytimeApiClient.logTag)
                    .log();
        }
    }
}
