package com.albelor.gamer;

import android.content.Context;
import android.content.SharedPreferences;

import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

/**
 * A logged-in player for the screens that come after login, made on the Parse stand-in with the master
 * key (stubs/parse/config.json) and kept in the "WF" preferences as Login keeps it; and rows of the
 * server's classes that a test needs (fresh ones each run, since the server keeps its data).
 */
public final class Player {
    private static final String SERVER = "http://127.0.0.1:1337/parse/";

    private Player() {
    }

    /** Signs up a user with these fields (Name, Coin, Tickets, Country ...) and logs the app in as it. */
    public static ParseUser login(JSONObject fields) throws Exception {
        JSONObject body = new JSONObject(fields.toString()).put("username", Backend.deviceId()).put("password", "pw")
                .put("Group", "A").put("Country", fields.optString("Country", "India"));
        call("POST", "users", body);
        String token = call("GET", "login?username=" + body.getString("username") + "&password=pw", null).getString("sessionToken");
        ParseUser user = ParseUser.become(token);
        SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication().getSharedPreferences("WF", Context.MODE_PRIVATE).edit();
        prefs.putString("objectid", user.getObjectId()).putString("name", user.getString("Name"))
                .putString("country", user.getString("Country")).putString("group", "A")
                .putInt("coin", fields.optInt("Coin")).putInt("tickets", fields.optInt("Tickets")).commit();
        return user;
    }

    public static String create(String cls, JSONObject row) throws Exception {
        return call("POST", "classes/" + cls, row).getString("objectId");
    }

    public static JSONArray find(String cls, JSONObject where) throws Exception {
        return call("GET", "classes/" + cls + "?order=-createdAt&where=" + URLEncoder.encode(where.toString(), "UTF-8"), null).getJSONArray("results");
    }

    public static JSONObject get(String cls, String id) throws Exception {
        return call("GET", "classes/" + cls + "/" + id, null);
    }

    public static JSONObject date(long ms) throws Exception {
        return new JSONObject().put("__type", "Date").put("iso", java.time.Instant.ofEpochMilli(ms).toString());
    }

    private static JSONObject call(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", "gamer-app");
        c.setRequestProperty("X-Parse-Master-Key", "gamer-master");
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            if (c.getResponseCode() >= 400) throw new AssertionError(path + ": " + out);
            return new JSONObject(out.toString(StandardCharsets.UTF_8));
        }
    }
}
