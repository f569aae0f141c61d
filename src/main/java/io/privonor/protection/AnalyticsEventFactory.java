package io.privonor.protection;

import android.content.Context;
import android.os.Build;

final class AnalyticsEventFactory {
    private AnalyticsEventFactory() {
    }

    static AnalyticsEvent createEvent(Context context, RegistrationData data) {
        return new AnalyticsEvent()
                .addValue("uuid", data.uuid)
                .addValue("appId", data.appId)
                .addValue("advertisingId", data.advertisingId)
                .addValue("clientUserId", data.clientUserId)
                .addValue("packageName", data.packageName != null ? data.packageName : context.getPackageName())
                .addValue("osVersion", Build.VERSION.SDK_INT)
                .addValue("deviceModel", Build.MODEL);
    }
}
