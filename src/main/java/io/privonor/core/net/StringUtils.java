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

    /** Whether any of the values is null, empty or only whitespace. */
    public static boolean containsBlank(String... values) {
        for (String value : values) {
            if (value == null || value.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** A package name as Android gives apps: two or more dot-separated parts, each a letter, then letters, digits or _. */
    public static boolean isValidPackageName(String name) {
        return name != null && name.matches("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+");
    }
}
