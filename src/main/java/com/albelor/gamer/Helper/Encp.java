package com.albelor.gamer.Helper;

import com.albelor.gamer.R;
import com.parse.Parse;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a short text for the server (the older ticket screen's "data" token, the client's clock):
 * AES under the app's shared key (setting txid_key, as Helper/EncryptDecrypt), sent as hex.
 */
public class Encp {

    public byte[] encrypt(String text) throws Exception {
        byte[] key = Parse.getApplicationContext().getString(R.string.txid_key).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
