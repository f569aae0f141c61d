/*
 * Syncs the locally stored partner apps with an apps response, then passes the raw response on to
 * the delegate. It reads the "Apps" object and the "RejectedClicks" array. It clears every stored
 * app's clicked flag, marks each app whose key appears under Apps and copies its ClickUUID, then
 * unmarks apps whose UUID was rejected. Install seconds from the click stats are copied onto
 * matching apps. The whole set is then scheduled for writing, engage notifications are shown, and
 * the stats are scheduled for deletion.
 */
package io.privonor.core.net;

import android.content.Context;

import io.privonor.logger.JoeLogger;
import io.privonor.sdk.internal.PrivonorUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback for processing the Apps response.
 * Updates the stored partner apps and then forwards the response to the delegate.
 */
public final class AppsResponseCallback extends BaseResponseHandler {

    public final RefreshResponseHandler delegate;
    public final Context context;
    public final Collection<InstalledAppStats> clicks;

    public AppsResponseCallback(Context context, RefreshResponseHandler delegate, Collection<InstalledAppStats> clicks) {
        super();
        this.delegate = delegate;
        this.context = context;
        this.clicks = clicks;
    }

    @Override
    public final void handleResponse(JSONObject response) {
        JoeLogger logger = LoggerHolder.logger.getValue();
        logger.debug("JSONObject").withData(PrivonorUtils.mapOf(new Object[]{"response", response})).withTag(PlaytimeApiClient.logTag).log();
        JSONObject appsJson = response.optJSONObject("Apps");
        JSONArray rejectedClicksArr = response.optJSONArray("RejectedClicks");
        final Set<String> rejectedClicks = new HashSet<>();
        if (rejectedClicksArr != null) {
            for (int i = 0; i < rejectedClicksArr.length(); i++) {
                rejectedClicks.add(rejectedClicksArr.optString(i));
            }
        }
        // Without an Apps object the stored apps stay untouched, but the delegate is still
        // notified.
        if (appsJson == null) {
            delegate.onSuccess(response);
            return;
        }

        Map<String, PartnerApp> map = PartnerAppRepository.Companion.getInstance(context).getAllPartnerApps();

        // Clearing every flag first means any app missing from this response ends up unclicked, so
        // the response replaces the previous clicked state.
        for (PartnerApp app : map.values()) {
            app.clicked = false;
        }

        Iterator<String> keys = appsJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            PartnerApp app = map.get(key);
            if (app == null) {
                // There's no PartnerApp for that key, skip
                continue;
            }
            app.clicked = true;

            JSONObject appObj = appsJson.optJSONObject(key);
            if (appObj != null) {
                app.clickUuid = appObj.optString("ClickUUID");
            }

            map.put(app.packageName, app);
        }

        // This runs after all marking, so a rejection overrides a mark from the same response. For
        // example, an app listed with ClickUUID "x" is unmarked when "x" is also in
        // RejectedClicks.
        for (PartnerApp app : map.values()) {
            if (app.clickUuid != null && rejectedClicks.contains(app.clickUuid)) {
                // rejected clicks are reset and the app is no longer marked as clicked
                app.clickUuid = "";
                app.clicked = false;
            }
        }

        for (InstalledAppStats stats : clicks) {
            String packageName = stats.packageName;
            if (map.containsKey(packageName)) {
                long installedSeconds = stats.getSeconds();
                PartnerApp app = map.get(packageName);
                // A zero duration keeps the stored installedSeconds instead of overwriting it.
                if (app != null && installedSeconds != 0) {
                    app.installedSeconds = installedSeconds;
                }
            }
        }
        // Every stored app is written, including those only reset, before the stats that fed them
        // are deleted.
        PartnerAppRepository.Companion.getInstance(context).scheduleCollectionWrite(map.values());
        EngageNotifications.showEngageNotifications(context);
        PartnerAppRepository.Companion.getInstance(context).scheduleCollectionDelete(clicks);
        delegate.onSuccess(response);
    }
}
