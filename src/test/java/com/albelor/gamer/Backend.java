package com.albelor.gamer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + "classes/Otp/" + otpId).openConnection();
        c.setRequestProperty("X-Parse-Application-Id", "gamer-app");
        c.setRequestProperty("X-Parse-Master-Key", "gamer-master");
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new JSONObject(out.toString(StandardCharsets.UTF_8)).getString("Code");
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
