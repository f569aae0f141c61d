package io.privonor.protection;

import android.content.Context;

import org.json.JSONObject;

/** The answer to the update of this install's registration; the stored uuid stays. */
final class UpdateResponseCallback extends CreateResponseCallback {
    UpdateResponseCallback(AnalyticsEvent analyticsEvent, Context context) {
        super(analyticsEvent, context);
    }

    @Override
    void onResponse(JSONObject data) {
        finish(data);
    }
}
