package io.privonor.protection;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class DeviceUtils {
    private DeviceUtils() {
    }

    interface AdvertisingIdCallback {
        void onAdvertisingId(String advertisingId);
    }

    /**
     * The device token for a register challenge: SHA-256 over the challenge and the device signals,
     * whose names go to {@code extra.udsNames}.
     */
    static String createToken(Context context, String challenge, RegisterTokenExtra extra) {
        String[][] signals = {
                {"androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)},
                {"fingerprint", Build.FINGERPRINT},
                {"packageName", context.getPackageName()},
        };
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(challenge.getBytes(StandardCharsets.UTF_8));
            for (String[] signal : signals) {
                extra.udsNames.add(signal[0]);
                digest.update((":" + signal[1]).getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new PrivonorProtectionNativeException("could not create the device token", e);
        }
    }
}
