package com.albelor.gamer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * What a test needs from the Parse stand-in (stubs/parse) beside the app: read an OTP the server "sent"
 * (with the master key of stubs/parse/config.json), and fresh phone numbers and device ids, since the
 * server keeps its data between runs.
 */
public final class Backend {
    private static final String SERVER = "http://127.0.0.1:1337/parse/";
    private static final Random random = new Random();

    private Backend() {
    }

    public static String otp(String otpId) throws Exception {
        return get("classes/Otp/" + otpId).getString("Code");
    }

    /** The last code sent to a number (an SMS code, or the last 4 digits of a missed call). */
    public static String lastCodeFor(String mobile) throws Exception {
        String where = URLEncoder.encode(new JSONObject().put("Mobile", mobile).toString(), "UTF-8");
        return get("classes/Otp?order=-createdAt&limit=1&where=" + where).getJSONArray("results").getJSONObject(0).getString("Code");
    }

    private static JSONObject get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
        c.setRequestProperty("X-Parse-Application-Id", "gamer-app");
        c.setRequestProperty("X-Parse-Master-Key", "gamer-master");
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new JSONObject(out.toString(StandardCharsets.UTF_8));
        }
    }

    /** Ten digits of an Indian mobile number. */
    public static String phoneDigits() {
        return "9" + String.format("%09d", random.nextInt(1_000_000_000));
    }

    public static String deviceId() {
        return "dev-" + Long.toHexString(random.nextLong());
    }
}
