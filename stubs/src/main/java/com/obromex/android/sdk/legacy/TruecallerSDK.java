// Stand-in for Truecaller's SDK (newer API layout, legacy verification): the verification service is not
// rebuilt. requestVerification sends a 6-digit code by "SMS" (written to the log, tag TruecallerSDK: there is
// no SMS gateway here); verifyOtp checks it and completes with an access token that names the verified
// number (base64 JSON: phoneNumber, firstName, lastName), which the app's server reads. No missed calls.
package com.obromex.android.sdk.legacy;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.obromex.android.sdk.common.TrueException;
import com.obromex.android.sdk.common.VerificationCallback;
import com.obromex.android.sdk.common.VerificationDataBundle;
import com.obromex.android.sdk.common.models.TrueProfile;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TruecallerSDK {
    private static final int OTP_INITIATED = 1, VERIFICATION_COMPLETE = 5;
    private static final int DAILY_LIMIT = 5;
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final Map<String, String> DIAL = new HashMap<>();

    static {
        DIAL.put("IN", "+91");
        DIAL.put("ID", "+62");
        DIAL.put("PH", "+63");
        DIAL.put("BD", "+880");
        DIAL.put("PK", "+92");
        DIAL.put("NP", "+977");
    }

    private static final TruecallerSDK instance = new TruecallerSDK();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<Long>> requests = new HashMap<>();
    private String pendingNumber, pendingCode;

    public static TruecallerSDK getInstance() {
        return instance;
    }

    public void requestVerification(String countryIso, String phone, VerificationCallback callback, Activity activity) {
        String dial = DIAL.get(countryIso);
        if (dial == null || phone == null || !phone.matches("\\d{7,12}")) {
            callback.onRequestFailure(OTP_INITIATED, new TrueException("invalid phone number"));
            return;
        }
        String number = dial + phone;
        List<Long> sent = requests.computeIfAbsent(number, k -> new ArrayList<>());
        long now = System.currentTimeMillis();
        sent.removeIf(t -> t < now - DAY);
        if (sent.size() >= DAILY_LIMIT) {
            callback.onRequestFailure(OTP_INITIATED, new TrueException("phone number limit reached"));
            return;
        }
        sent.add(now);
        pendingNumber = number;
        pendingCode = String.format("%06d", random.nextInt(1_000_000));
        Log.i("TruecallerSDK", "SMS to " + number + ": your verification code is " + pendingCode);
        callback.onRequestSuccess(OTP_INITIATED, new VerificationDataBundle(Collections.singletonMap("ttl", "60"), null));
    }

    public void verifyOtp(TrueProfile profile, String otp, VerificationCallback callback) {
        if (pendingCode == null || !pendingCode.equals(otp)) {
            callback.onRequestFailure(VERIFICATION_COMPLETE, new TrueException("invalid otp"));
            return;
        }
        String token;
        try {
            token = Base64.encodeToString(new JSONObject().put("phoneNumber", pendingNumber)
                    .put("firstName", "" + profile.firstName).put("lastName", "" + profile.lastName)
                    .toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (JSONException e) {
            callback.onRequestFailure(VERIFICATION_COMPLETE, new TrueException(e.getMessage()));
            return;
        }
        profile.phoneNumber = pendingNumber;
        profile.accessToken = token;
        pendingCode = null;
        callback.onRequestSuccess(VERIFICATION_COMPLETE, new VerificationDataBundle(Collections.singletonMap("accessToken", token), profile));
    }

    public void verifyMissedCall(TrueProfile profile, VerificationCallback callback) {
        callback.onRequestFailure(VERIFICATION_COMPLETE, new TrueException("no missed call in progress"));
    }
}
