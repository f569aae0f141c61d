/*
 * Static string helpers: regex extraction with one pattern or a JSON array of patterns, version
 * comparison, numeric and length checks, suffix trimming, and reading gzip data sent as Base64
 * text. Every find method goes through findMatches, which decides whether whole matches or capture
 * groups are collected and whether to stop after the first. Environment2.isDisabled gates both
 * gzip methods, and decompressBase64 calls isGzipBase64 before doing any work. Patterns,
 * separators and the charset name come from decodeString at call time.
 */
package com.ironsource.adqualitysdk.sdk.storage;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;

public final class StringUtils {

    // Control-flow counters.
    private static int flowCounter;
    private static int SimpleImpl = 1;
    private static int[] cipherKey = {};

    /**
     * Returns -1, 0 or 1. Both strings are stripped by one pattern and split on a separator.
     * Leading segments that are equal as strings are skipped, and the first pair that differs is
     * compared as integers. Example: 1,10 against 1,9 stops at index 1 and gives 1. A differing
     * segment that is not a number makes Integer.valueOf throw NumberFormatException.
     */
    public static int compareVersions(String str, String str2) {
        String[] split = str.replaceAll(decodeString(new int[0], 7 - View.MeasureSpec.getMode(0)).intern(), "").split(decodeString(new int[0], (ViewConfiguration.getScrollDefaultDelay() >> 16) + 2).intern());
        String[] split2 = str2.replaceAll(decodeString(new int[0], View.MeasureSpec.makeMeasureSpec(0, 0) + 7).intern(), "").split(decodeString(new int[0], 1 - android.os.Process.getGidForName("")).intern());
        int i = 0;
        while (i < split.length) {
            flowCounter = (SimpleImpl + 117) % 128;
            if (i >= split2.length || !split[i].equals(split2[i])) {
                break;
            }
            SimpleImpl = (flowCounter + 25) % 128;
            i++;
            flowCounter = (SimpleImpl + 11) % 128;
        }
        if (i < split.length && i < split2.length) {
            flowCounter = (SimpleImpl + 55) % 128;
            return Integer.signum(Integer.valueOf(split[i]).compareTo(Integer.valueOf(split2[i])));
        }
        // All shared segments matched, so the segment count decides: 1,2,3 against 1,2 gives
        // signum(3 - 2) = 1, and equal counts give 0.
        int signum = Integer.signum(split.length - split2.length);
        int step = SimpleImpl + 31;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return signum;
    }

    public static List<String> findAll(String str, String str2) {
        flowCounter = (SimpleImpl + 51) % 128;
        List<String> findMatches = findMatches(str, str2, false);
        flowCounter = (SimpleImpl + 87) % 128;
        return findMatches;
    }

    /**
     * Runs each pattern in the array over str in array order and joins all their results; an empty
     * array yields an empty list.
     */
    public static List<String> findAllInArray(String str, JSONArray jSONArray) {
        List<String> arrayList = new ArrayList<>();
        int i = 0;
        while (i < jSONArray.length()) {
            int step = SimpleImpl + 1;
            flowCounter = step % 128;
            if (step % 2 != 0) {
                arrayList.addAll(findMatches(str, jSONArray.optString(i), false));
                i += 67;
            } else {
                arrayList.addAll(findMatches(str, jSONArray.optString(i), false));
                i++;
            }
            SimpleImpl = (flowCounter + 95) % 128;
        }
        return arrayList;
    }

    /**
     * Earlier patterns win: returns the first non-null findFirst result, or null for an empty
     * array or when nothing matches.
     */
    public static String findFirstInArray(String str, JSONArray jSONArray, boolean z) {
        flowCounter = (SimpleImpl + 73) % 128;
        for (int i = 0; i < jSONArray.length(); i++) {
            int step = flowCounter + 119;
            SimpleImpl = step % 128;
            if (step % 2 == 0) {
                findFirst(str, jSONArray.optString(i), z);
                throw null;
            }
            String str2 = findFirst(str, jSONArray.optString(i), z);
            if (str2 != null) {
                SimpleImpl = (flowCounter + 69) % 128;
                return str2;
            }
        }
        return null;
    }

    /**
     * The result is null when nothing matched, and also when the first capture group did not take
     * part in the match.
     */
    public static String findFirst(String str, String str2, boolean z) {
        List<String> findMatches = findMatches(str, z ? ensureDelimited(str2) : str2, true);
        if (findMatches.size() > 0) {
            flowCounter = (SimpleImpl + 1) % 128;
            String str3 = findMatches.get(0);
            flowCounter = (SimpleImpl + 123) % 128;
            return str3;
        }
        return null;
    }

    /**
     * Compiles str2 on every call, so a bad pattern throws PatternSyntaxException to the caller. A
     * pattern without groups adds each whole match; a pattern with groups adds groups 1..n in
     * order, null for groups that did not match. Example: (a)(b) on abab gives a, b, a, b, or only
     * a when z is true.
     */
    private static List<String> findMatches(String str, String str2, boolean z) {
        List<String> arrayList = new ArrayList<>();
        Matcher matcher = Pattern.compile(str2).matcher(str);
        while (matcher.find()) {
            if (matcher.groupCount() == 0) {
                int step = flowCounter + 63;
                SimpleImpl = step % 128;
                if (step % 2 == 0) {
                    arrayList.add(matcher.group());
                    throw null;
                }
                arrayList.add(matcher.group());
                if (z) {
                    return arrayList;
                }
                continue;
            }
            for (int i2 = 1; i2 <= matcher.groupCount(); i2++) {
                flowCounter = (SimpleImpl + 5) % 128;
                arrayList.add(matcher.group(i2));
                if (z) {
                    return arrayList;
                }
            }
            flowCounter = (SimpleImpl + 89) % 128;
        }
        return arrayList;
    }

    /**
     * Drops as many trailing characters as str2 has, without checking what they are: file.txt with
     * .txt gives file. A str2 longer than str makes substring throw.
     */
    public static String removeSuffix(String str, String str2) {
        SimpleImpl = (flowCounter + 21) % 128;
        String substring = str.substring(0, str.length() - str2.length());
        int step = flowCounter + 1;
        SimpleImpl = step % 128;
        if (step % 2 == 0) {
            int ignored = 30 / 0;
        }
        return substring;
    }

    public static boolean isNumeric(String str) {
        flowCounter = (SimpleImpl + 71) % 128;
        // Null and empty input are rejected here, so matches never receives null.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        float minVolume = AudioTrack.getMinVolume();
        boolean matches = str.matches(decodeString(new int[0], (minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1) + 14).intern());
        SimpleImpl = (flowCounter + 55) % 128;
        return matches;
    }

    /**
     * True only for a non-empty string of at most i characters: with i = 5, abc passes and abcdef
     * fails. Any i below 1 rejects everything.
     */
    public static boolean isLengthWithin(String str, int i) {
        if (!TextUtils.isEmpty(str) && str.length() > 0 && str.length() <= i) {
            SimpleImpl = (flowCounter + 47) % 128;
            return true;
        }
        SimpleImpl = (flowCounter + 23) % 128;
        return false;
    }

    /**
     * Adds a prefix when str lacks the checked start marker and a suffix when it lacks the checked
     * end marker; null or empty input is returned unchanged.
     */
    private static String ensureDelimited(String str) {
        SimpleImpl = (flowCounter + 25) % 128;
        if (!TextUtils.isEmpty(str)) {
            if (!str.startsWith(decodeString(new int[0], View.resolveSize(0, 0) + 1).intern())) {
                str = decodeString(new int[0], 8 - Color.argb(0, 0, 0, 0)).intern() + str;
            }
            if (!str.endsWith(decodeString(new int[0], View.resolveSize(0, 0) + 1).intern())) {
                str = str + decodeString(new int[0], 7 - TextUtils.indexOf("", "", 0, 0)).intern();
                flowCounter = (SimpleImpl + 91) % 128;
            }
        }
        int step = flowCounter + 123;
        SimpleImpl = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return str;
    }

    /**
     * The GZIPInputStream constructor reads and checks the gzip header, so bad Base64 or a payload
     * that is not gzip ends in the catch and gives false.
     */
    public static boolean isGzipBase64(String str) {
        if (Environment2.isDisabled()) {
            flowCounter = (SimpleImpl + 33) % 128;
            SimpleImpl = (flowCounter + 85) % 128;
            return false;
        }
        try {
            new GZIPInputStream(new ByteArrayInputStream(Base64.decode(str, 0)));
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Returns null when str is null, when the environment is disabled, when the data is not
     * Base64-encoded gzip, or when reading fails. Otherwise it inflates the data in 8192-byte
     * chunks until read returns -1.
     */
    public static String decompressBase64(String str) {
        if (str != null && !Environment2.isDisabled() && isGzipBase64(str)) {
            ByteArrayInputStream byteArrayInputStream;
            GZIPInputStream gZIPInputStream;
            ByteArrayOutputStream byteArrayOutputStream;
            byte[] bArr;
            try {
                byte[] decode = Base64.decode(str, 0);
                byteArrayInputStream = new ByteArrayInputStream(decode);
                gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
                byteArrayOutputStream = new ByteArrayOutputStream();
                bArr = new byte[8192];
            } catch (Throwable th) {
                return null;
            }
            flowCounter = (SimpleImpl + 7) % 128;
            while (true) {
                int read;
                try {
                    read = gZIPInputStream.read(bArr, 0, bArr.length);
                    if (read == -1) {
                        gZIPInputStream.close();
                        byteArrayInputStream.close();
                        return new String(byteArrayOutputStream.toByteArray(), decodeString(new int[0], 5 - (ViewConfiguration.getTapTimeout() >> 16)).intern());
                    }
                } catch (Throwable th) {
                    // A read error returns null rather than partial output.
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
                SimpleImpl = (flowCounter + 19) % 128;
            }
            return null;
        }
        SimpleImpl = (flowCounter + 123) % 128;
        return null;
    }

    // Decodes an obfuscated string from its packed block data.
    private static String decodeString(int[] iArr, int i) {
        String str;
        // The lock is needed because index, v0 and v1 are static fields of XteaCipher that every
        // caller shares.
        synchronized (XteaCipher.lock) {
            char[] cArr = new char[4];
            char[] cArr2 = new char[iArr.length * 2];
            // The key is cloned, so expandKey works on a private copy and cipherKey stays as it
            // is.
            int[] iArr2 = (int[]) cipherKey.clone();
            XteaCipher.index = 0;
            // Each pair of ints becomes two 32-bit halves and goes through 16 rounds that XOR v0
            // with a key word, mix v0 into v1 and swap the halves. A final swap and XOR with key
            // words 16 and 17 then yields four chars per pair.
            while (XteaCipher.index < iArr.length) {
                cArr[0] = (char) (iArr[XteaCipher.index] >> 16);
                cArr[1] = (char) iArr[XteaCipher.index];
                cArr[2] = (char) (iArr[XteaCipher.index + 1] >> 16);
                cArr[3] = (char) iArr[XteaCipher.index + 1];
                XteaCipher.v0 = (cArr[0] << 16) + cArr[1];
                XteaCipher.v1 = (cArr[2] << 16) + cArr[3];
                XteaCipher.expandKey(iArr2);
                for (int i2 = 0; i2 < 16; i2++) {
                    XteaCipher.v0 ^= iArr2[i2];
                    XteaCipher.v1 = XteaCipher.roundFunction(XteaCipher.v0) ^ XteaCipher.v1;
                    int i3 = XteaCipher.v0;
                    XteaCipher.v0 = XteaCipher.v1;
                    XteaCipher.v1 = i3;
                }
                int i4 = XteaCipher.v0;
                XteaCipher.v0 = XteaCipher.v1;
                XteaCipher.v1 = i4;
                XteaCipher.v1 ^= iArr2[16];
                XteaCipher.v0 ^= iArr2[17];
                cArr[0] = (char) (XteaCipher.v0 >>> 16);
                cArr[1] = (char) XteaCipher.v0;
                cArr[2] = (char) (XteaCipher.v1 >>> 16);
                cArr[3] = (char) XteaCipher.v1;
                XteaCipher.expandKey(iArr2);
                cArr2[XteaCipher.index << 1] = cArr[0];
                cArr2[(XteaCipher.index << 1) + 1] = cArr[1];
                cArr2[(XteaCipher.index << 1) + 2] = cArr[2];
                cArr2[(XteaCipher.index << 1) + 3] = cArr[3];
                XteaCipher.index += 2;
            }
            // Only the first i decoded chars are kept.
            str = new String(cArr2, 0, i);
        }
        return str;
    }

}
