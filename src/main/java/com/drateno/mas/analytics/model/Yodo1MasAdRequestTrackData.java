/*
 * Holds the outcome of one ad request for analytics and flattens it into a JSONObject for
 * tracking. Callers fill the public fields directly, adding one Yodo1MasMediationInfo per
 * mediation to mediationList and waterfall entries to waterfallList, then call toTrackJson to
 * build the event payload.
 */
package com.drateno.mas.analytics.model;

import android.text.TextUtils;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.analytics.Yodo1MasDataAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Yodo1MasAdRequestTrackData {

    private static final String TAG = "Yodo1MasAdRequestTrackData";

    public long startTime;
    public long adDuration;// 广告累计耗时(总耗时，可能包含多个平台的耗时叠加)
    public Yodo1Mas.AdType adType;
    public Yodo1MasDataAnalytics.AdResult adResult;
    public String adErrorCode;
    public String adErrorMessage;
    public String adCurrentSource;// 当前展示成功的广告聚合平台
    public String adCurrentMediation;// 当前展示成功的广告渠道商
    public String adSessionId;
    /**
     * Keyed by a string the caller chooses. Only the values are serialized, so the key never
     * reaches the JSON, and because this is a HashMap the order of the mediations array is not
     * fixed.
     */
    public Map<String, Yodo1MasMediationInfo> mediationList = new HashMap<String, Yodo1MasMediationInfo>();
    public List<Yodo1MasAdRequestResultInfo.Yodo1MasWaterfallInfo> waterfallList = new ArrayList<>();


    public static class Yodo1MasMediationInfo {
        public String name;// 渠道商名称
        public String adResult;// 不同渠道广告展示结果
        public String unitId;// 广告单元id
        public long duration;// 展示耗时

        public Yodo1MasMediationInfo() {

        }

        /**
         * Copies mediation name, result, unit id and duration from a request result; a null
         * argument leaves every field at its default (null strings, duration 0).
         */
        public Yodo1MasMediationInfo(Yodo1MasAdRequestResultInfo Yodo1MasAdRequestResultInfo) {
            if (Yodo1MasAdRequestResultInfo != null) {
                this.name = Yodo1MasAdRequestResultInfo.mediationName;
                this.adResult = Yodo1MasAdRequestResultInfo.adResult;
                this.unitId = Yodo1MasAdRequestResultInfo.mediationUnitId;
                this.duration = Yodo1MasAdRequestResultInfo.adDuration;
            }
        }
    }

    /**
     * Builds a fresh object on each call. Any exception, such as one from a null adType or
     * adResult, is caught and logged, and the object is returned holding only the keys put before
     * the failure.
     */
    public JSONObject toTrackJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adDuration", adDuration);
            jsonObject.put("adType", adType.getName());
            jsonObject.put("adResult", adResult.name);
            // Android's org.json removes a key whose value is null, so unset error, source and
            // mediation fields are simply absent from the payload.
            jsonObject.put("adErrorCode", adErrorCode);
            jsonObject.put("adErrorMessage", adErrorMessage);
            jsonObject.put("adCurrentSource", adCurrentSource);// 当前展示成功的广告聚合平台
            jsonObject.put("adCurrentMediation", adCurrentMediation);// 当前展示成功的广告渠道商
            jsonObject.put("adSessionId", adSessionId);
            JSONArray mediationJsonArray = new JSONArray();
            for (Map.Entry<String, Yodo1MasMediationInfo> entry : mediationList.entrySet()) {
                Yodo1MasMediationInfo value = entry.getValue();
                JSONObject mediationJson = new JSONObject();
                mediationJson.put("name", value.name);
                mediationJson.put("result", value.adResult);
                // unit_id is left out when it is null or empty.
                if (!TextUtils.isEmpty(value.unitId)) {
                    mediationJson.put("unit_id", value.unitId);
                }
                mediationJson.put("duration", value.duration);
                mediationJsonArray.put(mediationJson);
            }

            jsonObject.put("mediations", mediationJsonArray);
            JSONArray waterfallJsonArray = new JSONArray();
            if (waterfallList != null) {
                for (Yodo1MasAdRequestResultInfo.Yodo1MasWaterfallInfo waterfallInfo : waterfallList) {
                    JSONObject waterfallJson = new JSONObject();
                    // Each waterfall entry carries the request's adSessionId rather than an id of
                    // its own.
                    waterfallJson.put("adSessionId", adSessionId);
                    waterfallJson.put("adNetwork", waterfallInfo.adNetwork);
                    waterfallJson.put("mediation", waterfallInfo.mediation);
                    waterfallJson.put("duration", waterfallInfo.duration);
                    waterfallJson.put("result", waterfallInfo.result);
                    waterfallJson.put("placement_id", waterfallInfo.placement_id);
                    if (!TextUtils.isEmpty(waterfallInfo.errorCode)) {
                        waterfallJson.put("errorCode", waterfallInfo.errorCode);
                    }
                    if (!TextUtils.isEmpty(waterfallInfo.errorMessage)) {
                        waterfallJson.put("errorMessage", waterfallInfo.errorMessage);
                    }
                    waterfallJsonArray.put(waterfallJson);
                }
            }
            // The waterfalls key is added only when at least one entry exists, whereas mediations
            // is always present, possibly as an empty array.
            if (waterfallJsonArray.length() > 0) {
                jsonObject.put("waterfalls", waterfallJsonArray);
            }
        } catch (Exception e) {
            Yodo1MasLog.d(TAG, e.getMessage());
        }
        return jsonObject;
    }
}
