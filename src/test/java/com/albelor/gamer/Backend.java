package com.albelor.gamer;

import android.content.Context;
import android.provider.Settings;

import com.parse.ParseUser;

import org.json.JSONArray;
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

    /**
     * A new phone user signed up through the server's own OTP functions and logged in as the app does
     * it (ParseUser.become, then the prefs Login writes); fields are then set on the user with the
     * master key (e.g. Coin, Tickets, Redeem_Verify). Returns the user's id.
     */
    public static String loggedInUser(Context context, Object... fields) throws Exception {
        String mobile = "+91" + phoneDigits(), device = deviceId();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        JSONArray sent = call("login_send_otp", new JSONObject().put("mobile", mobile).put("version", "95").put("device", device));
        String id = sent.getString(1);
        JSONArray signed = call("otp_signup", new JSONObject().put("id", id).put("otp", otp(id)).put("device", device)
                .put("name", "Test Player").put("gender", "Male").put("bdate", "2000").put("version", "95"));
        ParseUser user = ParseUser.become(signed.getString(1));
        if (fields.length > 0) {
            JSONObject set = new JSONObject();
            for (int i = 0; i < fields.length; i += 2) set.put((String) fields[i], fields[i + 1]);
            request("PUT", "users/" + user.getObjectId(), set);
            user.fetch();
        }
        context.getSharedPreferences("WF", Context.MODE_PRIVATE).edit().putBoolean("first", false).putBoolean("policy_read", true)
                .putString("objectid", user.getObjectId()).putString("name", user.getString("Name")).putString("mobile", mobile)
                .putString("country", user.getString("Country")).putInt("coin", user.getInt("Coin"))
                .putInt("tickets", user.getInt("Tickets")).commit();
        return user.getObjectId();
    }

    /** A row created with the master key (catalogue data a test needs). Returns its id. */
    public static String create(String cls, JSONObject row) throws Exception {
        return request("POST", "classes/" + cls, row).getString("objectId");
    }

    /** Fields of a row changed with the master key (what the back office would do). */
    public static void update(String cls, String id, JSONObject fields) throws Exception {
        request("PUT", "classes/" + cls + "/" + id, fields);
    }

    /** Changes a row with the master key (e.g. a test retires its own rows). */
    public static void update(String path, JSONObject fields) throws Exception {
        request("PUT", path, fields);
    }

    public static JSONObject get(String path) throws Exception {
        return request("GET", path, null);
    }

    private static JSONArray call(String function, JSONObject params) throws Exception {
        return request("POST", "functions/" + function, params).getJSONArray("result");
    }

    private static JSONObject request(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", "gamer-app");
        c.setRequestProperty("X-Parse-Master-Key", "gamer-master");
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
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
