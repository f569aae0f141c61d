// Stand-in for Google Play services' SafetyNet attestation (a device service, not rebuilt): an unsigned statement that attests nothing.
package com.google.android.gms.safetynet;

import android.content.Context;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The statement names the nonce and the package, and says that neither basic integrity nor the
 * device profile was checked (both false); it carries no signature, so it passes no check.
 */
public final class SafetyNet {
    private SafetyNet() {
    }

    public static Task<String> attest(Context context, byte[] nonce) {
        try {
            JSONObject payload = new JSONObject()
                    .put("nonce", Base64.encodeToString(nonce, Base64.NO_WRAP))
                    .put("apkPackageName", context.getPackageName())
                    .put("timestampMs", System.currentTimeMillis())
                    .put("basicIntegrity", false)
                    .put("ctsProfileMatch", false);
            return Tasks.forResult(part("{\"alg\":\"none\"}") + "." + part(payload.toString()) + ".");
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    private static String part(String json) {
        return Base64.encodeToString(json.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
