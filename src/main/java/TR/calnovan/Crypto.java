package TR.calnovan;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
  private static final String ALGORITHM = "HmacSHA1";

  /**
   * Returns a signed version of the given data, using the given key.
   * @param data the data to sign
   * @param key the key to use
   * @return a hexadecimal HMAC-SHA1 representation of the data, signed wth the key
   * @throws NoSuchAlgorithmException
   * @throws InvalidKeyException
   */
  public static String sign(String data, String key) throws NoSuchAlgorithmException, InvalidKeyException {
    // The key bytes become the HMAC-SHA1 secret. The result is the 20-byte digest of the data's
    // bytes, returned as 40 lowercase hex characters.
    SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), ALGORITHM);
    Mac mac = Mac.getInstance(ALGORITHM);
    mac.init(signingKey);
    return toHex(mac.doFinal(data.getBytes()));
  }

  /**
   * Returns a hexadecimal representation of the given byte array.
   */
  private static String toHex(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      // high nibble first, then low nibble
      int halfByte = (b >>> 4) & 0x0F;
      int two_halfs = 0;
      // Runs exactly twice, with two_halfs at 0 and then 1.
      do {
        // Values 10 to 15 map to 'a' to 'f'.
        sb.append((char) (halfByte <= 9 ? ('0' + halfByte) : ('a' - 10 + halfByte)));
        halfByte = b & 0x0F;
      } while (two_halfs++ < 1);
    }
    return sb.toString();
  }
}
