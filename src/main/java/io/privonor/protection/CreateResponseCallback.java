package io.privonor.protection;

import android.content.Context;

import org.json.JSONObject;

/**
 * The answer to the first registration of this install: the backend's uuid for it is stored, later
 * inits update that registration instead.
 */
class CreateResponseCallback extends ServerClient.JsonResponseCallback {
    final AnalyticsEvent analyticsEvent;
    final Context context;

    CreateResponseCallback(AnalyticsEvent analyticsEvent, Context context) {
        this.analyticsEvent = analyticsEvent;
        this.context = context;
    }

    @Override
    void onResponse(JSONObject data) {
        String uuid = data.optString("uuid");
        if (uuid.isEmpty()) {
            onFailure(new PrivonorProtectionException("no uuid in the registration answer"));
            return;
        }
        context.getSharedPreferences("privonor-protection", Context.MODE_PRIVATE).edit()
                .putString("uuid", uuid).putBoolean("create-finished", true).apply();
        finish(data);
    }

    final void finish(JSONObject data) {
        analyticsEvent.addValue("uuid", context.getSharedPreferences("privonor-protection", Context.MODE_PRIVATE).getString("uuid", "uuid"));
        PrivonorProtectionLibrary.apiClient.trackEvent("init_finished", analyticsEvent);
        PrivonorProtectionLibrary.Callback callback = PrivonorProtectionLibrary.initCallback;
        PrivonorProtectionLibrary.completeInit(context);
        if (callback != null) {
            callback.onFinished(data.optString("sessionId"), data.optString("userId"));
        }
    }

    @Override
    void onFailure(Exception error) {
        PrivonorProtectionLibrary.apiClient.trackEvent("init_error", analyticsEvent, error);
        PrivonorProtectionLibrary.initializing = false;
        if (PrivonorProtectionLibrary.initCallback != null) {
            PrivonorProtectionLibrary.initCallback.onError(new PrivonorProtectionException("Registration error", error));
        }
    }
}
