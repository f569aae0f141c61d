package io.privonor.protection;

import android.content.Context;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RequestBodyBuilder {
    private RequestBodyBuilder() {
    }

    private static JSONObject base(Context context, String appId, String clientUserId, String advertisingId) throws JSONException {
        return new JSONObject()
                .put("uuid", context.getSharedPreferences("privonor-protection", Context.MODE_PRIVATE).getString("uuid", "uuid"))
                .put("appId", appId)
                .put("clientUserId", clientUserId)
                .put("advertisingId", advertisingId)
                .put("packageName", context.getPackageName());
    }

    private static JSONObject registration(Context context, String appId, String clientUserId, String advertisingId,
                                           RegisterChallenge challenge, String campaignType) throws JSONException {
        return base(context, appId, clientUserId, advertisingId)
                .put("challenge", challenge.challenge)
                .put("token", challenge.token)
                .put("udsNames", new JSONArray(challenge.udsNames))
                .put("campaignType", campaignType)
                .put("osVersion", Build.VERSION.SDK_INT)
                .put("deviceModel", Build.MODEL);
    }

    static JSONObject buildCreateBody(Context context, String appId, String clientUserId, String advertisingId,
                                      RegisterChallenge challenge, String campaignType) throws JSONException {
        JSONObject body = registration(context, appId, clientUserId, advertisingId, challenge, campaignType);
        body.remove("uuid");
        return body;
    }

    static JSONObject buildUpdateBody(Context context, String appId, String clientUserId, String advertisingId,
                                      RegisterChallenge challenge, String campaignType) throws JSONException {
        return registration(context, appId, clientUserId, advertisingId, challenge, campaignType);
    }

    static JSONObject buildPhoneVerificationCheckBody(Context context, String appId, String clientUserId, String advertisingId,
                                                      String countryCode, String phoneNumber) throws JSONException {
        return base(context, appId, clientUserId, advertisingId).put("countryCode", countryCode).put("phoneNumber", phoneNumber);
    }

    static JSONObject buildPhoneVerificationStatusBody(Context context, String appId, String clientUserId, String advertisingId) throws JSONException {
        return base(context, appId, clientUserId, advertisingId);
    }

    static JSONObject buildPhoneVerificationVerifyBody(Context context, String appId, String clientUserId, String advertisingId,
                                                       String code) throws JSONException {
        return base(context, appId, clientUserId, advertisingId).put("code", code);
    }

    static JSONObject buildFaceVerificationBody(RegistrationData data) throws JSONException {
        return new JSONObject()
                .put("uuid", data.uuid)
                .put("appId", data.appId)
                .put("advertisingId", data.advertisingId)
                .put("clientUserId", data.clientUserId)
                .put("packageName", data.packageName);
    }

    static JSONObject buildAttestationBody(RegistrationData data, String nonce, String jws) throws JSONException {
        return buildFaceVerificationBody(data).put("nonce", nonce).put("jws", jws);
    }

    static JSONObject buildRequestVerificationBody(RegistrationData data, String requestHash) throws JSONException {
        return buildFaceVerificationBody(data).put("hash", requestHash);
    }
}
