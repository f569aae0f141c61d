package io.privonor.core.net;

import io.privonor.logger.JoeLogger;
import io.privonor.logger.LogTag;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Internal utility for computing SHA-256 hashes used across the SDK.
 *
 * <ul>
 *   <li>Returns an empty byte array for a {@code null} string and for a missing file or a directory.</li>
 *   <li>Streams file data in fixed-size blocks.</li>
 *   <li>Errors while reading are logged via {@link JoeLogger} and the method returns null.</li>
 * </ul>
 */
public abstract class Hashing {
    /**
     * Tag attached to the read and close failures that sha256File logs.
     */
    public static final LogTag TAG = LogTags.playtimeTag;

    /**
     * Compute SHA-256 of a string.
     *
     * @param text the input text; if {@code null} an empty byte array is returned
     * @return the raw SHA-256 bytes (32 bytes)
     */
    public static byte[] sha256Text(final String text) {
        // Returns an empty array rather than a 32-byte digest, so a length of 0 marks null input.
        if (text == null) {
            return new byte[0];
        }
        try {
            // A new MessageDigest on every call, because instances keep internal state and must
            // not be shared between threads.
            final MessageDigest md = MessageDigest.getInstance("SHA-256");
            // The encoding is fixed by StringUtils.UTF8, so the digest does not depend on the
            // platform's default charset.
            return md.digest(text.getBytes(StringUtils.UTF8));
        }
        catch (final NoSuchAlgorithmException e) {
            // Rethrown unchanged without a throws clause on this method.
            throw Hashing.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Compute SHA-256 of a file on disk.
     *
     * <p>The file is read in 8KiB blocks.</p>
     *
     * @param file the file to hash; if the file does not exist or is a directory an empty array is returned
     * @return raw SHA-256 bytes on success, an empty byte array if the file is missing or a directory, or {@code null}
     * if an IO error occurs while reading (the error is logged)
     * @throws NoSuchAlgorithmException if SHA-256 is not available
     */
    public static byte[] sha256File(File file) throws NoSuchAlgorithmException {
        // There are three outcomes: an empty array for a missing file or a directory, null for an
        // I/O error, and 32 bytes otherwise.
        if (!file.exists() || file.isDirectory()) {
            return new byte[0];
        }

        // The digest is obtained before the file is opened, so a missing algorithm throws with no
        // stream left open.
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buf = new byte[8192]; // 8KB buffer
            int len;
            // With a non-empty buffer, FileInputStream.read returns at least 1 or -1 at end of
            // file, so "> 0" ends the loop only at end of file.
            while ((len = fis.read(buf)) > 0) {
                md.update(buf, 0, len);
            }
            return md.digest();
        } catch (IOException e) {
            LoggerHolder.logger.getValue().warn("Unexpected error")
                    .withTag(TAG)
                    .withError(e)
                    .log();

            // Null keeps a read failure distinct from the empty array returned for a missing file.
            return null;
        } finally {
            // A failure to close is only logged and does not replace the digest already returned.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LoggerHolder.logger.getValue().warn("Unexpected error")
                            .withTag(TAG)
                            .withError(e)
                            .log();
                }
            }
        }
    }

    /**
     * Convert a byte array to a lowercase hexadecimal string.
     *
     * @param appList raw bytes; if {@code null} an empty string is returned
     * @return a lowercase hex string (two chars per byte)
     */
    public static String toHex(final byte[] appList) {
        if (appList == null) return "";
        final StringBuilder sb = new StringBuilder();
        for (final byte pkgHash : appList) {
            // Masking turns a signed byte into 0..255; for example (byte) -1 becomes "ff" instead
            // of "ffffffff".
            final String s = Integer.toHexString(0xFF & pkgHash);
            // Pads single digits so that every byte takes two characters, e.g. 0x0A becomes "0a";
            // a 32-byte digest gives 64 characters.
            if (s.length() == 1) sb.append('0');
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * The cast is unchecked and erased, so a checked exception propagates unchanged; the return
     * type lets callers write "throw".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
