package com.albelor.gamer.Helper;

import android.util.Base64;

import com.albelor.gamer.R;
import com.parse.Parse;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The txid of a lucky draw or lucky number entry: the current time (ms) encrypted with AES under the
 * app's shared key (setting txid_key), base64. The server decrypts it and takes only a fresh, unused one.
 */
public class EncryptDecrypt {
    public static String getEncryptedData() {
        try {
            byte[] key = Parse.getApplicationContext().getString(R.string.txid_key).getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] data = cipher.doFinal(String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
