package io.privonor.core.net;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** String helpers of the network layer. */
public final class StringUtils {
    public static final Charset UTF8 = StandardCharsets.UTF_8;

    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
