package com.ironsource.adqualitysdk.sdk.storage;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimestampedRecord implements Comparable {
    private ResponseData info;
    private static int stateSeed = 1;
    private static int stateIndex = 0;
    private static char[] charTable = new char[]{};

    @Override
    public final int compareTo(Object o) {
        int i = 2 % 2;
        stateIndex = (stateSeed + 63) % 128;
        TimestampedRecord timestampedRecord = (TimestampedRecord) o;
        if ((stateIndex % 2 != 0 ? 'N' : 'H') != 'N') {
            return compareByTimestamp(timestampedRecord);
        }
        compareByTimestamp(timestampedRecord);
        throw null;
    }

    public TimestampedRecord(ResponseData responseData) {
        this.info = responseData;
    }

    public final JSONObject getData() {
        synchronized (this) {
            int i = 2 % 2;
            stateIndex = (stateSeed + 97) % 128;
            ResponseData responseData = this.info;
            JSONObject json;
            if (stateIndex % 2 != 0) {
                json = responseData.getJson();
                int i2 = 31 / 0;
            } else {
                json = responseData.getJson();
            }
            stateSeed = (stateIndex + 61) % 128;
            return json;
        }
    }

    public final void setStatus(int status) {
        synchronized (this) {
            int i = 2 % 2;
            stateIndex = (stateSeed + 25) % 128;
            if (this.info.getJson() != null) {
                stateIndex = (stateSeed + 73) % 128;
                ResponseData responseData = this.info;
                if (stateIndex % 2 != 0) {
                    StorageUtils.updateStatus(responseData.getJson(), status, defaultKeys());
                    throw null;
                }
                StorageUtils.updateStatus(responseData.getJson(), status, defaultKeys());
                i = 2 % 2;
            }
        }
    }

    private static List<String> defaultKeys() {
        int i = 2 % 2;
        stateSeed = (stateIndex + 75) % 128;
        List<String> keys = Arrays.asList(new String[]{Constants.DEFAULT_KEY});
        stateSeed = (stateIndex + 97) % 128;
        return keys;
    }

    public final ResponseData getInfo() {
        int i = 2 % 2;
        stateIndex = (stateSeed + 27) % 128;
        ResponseData responseData = this.info;
        stateSeed = (stateIndex + 15) % 128;
        if (stateSeed % 2 == 0) {
            throw null;
        }
        return responseData;
    }

    private long getTimestamp() {
        int i = 2 % 2;
        stateSeed = (stateIndex + 109) % 128;
        long timestamp = getData()
                .optLong((stateSeed % 2 == 0 ? decodeString(false, new int[0], "\u0001\u0001")
                : decodeString(true, new int[0], "\u0001\u0001")).intern());
        stateSeed = (stateIndex + 125) % 128;
        if (stateSeed % 2 == 0) {
            int i2 = 40 / 0;
        }
        return timestamp;
    }

    private long getPriority() {
        int i = 2 % 2;
        stateSeed = (stateIndex + 41) % 128;
        long priority = getData()
                .optInt((stateSeed % 2 == 0 ? decodeString(false, new int[0], "")
                : decodeString(true, new int[0], "")).intern());
        stateIndex = (stateSeed + 71) % 128;
        return priority;
    }

    private String getKey() {
        int i = 2 % 2;
        stateSeed = (stateIndex + 31) % 128;
        ResponseData data = this.info;
        if (stateSeed % 2 == 0) {
            data.getKey();
            throw null;
        }
        String key = data.getKey();
        stateSeed = (stateIndex + 13) % 128;
        return key;
    }

    public final String getLabel() {
        int i = 2 % 2;
        stateIndex = (stateSeed + 65) % 128;
        String label = getData().optString(decodeString(false, new int[0], "").intern());
        stateSeed = (stateIndex + 55) % 128;
        if (stateSeed % 2 == 0) {
            throw null;
        }
        return label;
    }

    public final String getSource() {
        int i = 2 % 2;
        stateIndex = (stateSeed + 7) % 128;
        String source = getData().optString(decodeString(false, new int[0], "\u0001\u0001\u0001").intern(), null);
        stateIndex = (stateSeed + 49) % 128;
        if (stateIndex % 2 != 0) {
            int i2 = 12 / 0;
        }
        return source;
    }

    public final void setLabel(String label) {
        int i = 2 % 2;
        stateSeed = (stateIndex + 39) % 128;
        try {
            JSONObject data;
            String key;
            if (stateSeed % 2 == 0) {
                data = getData();
                key = decodeString(true, new int[0], "\u0001\u0001\u0001");
            } else {
                data = getData();
                key = decodeString(false, new int[0], "\u0001\u0001\u0001");
            }
            data.put(key.intern(), label);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public final String toString() {
        int i = 2 % 2;
        stateIndex = (stateSeed + 111) % 128;
        String json = getData().toString();
        stateIndex = (stateSeed + 35) % 128;
        if (stateIndex % 2 != 0) {
            Object obj = null;
            obj.hashCode();
            throw null;
        }
        return json;
    }

    @Override
    public final boolean equals(Object obj) {
        int i = 2 % 2;
        stateIndex = (stateSeed + 57) % 128;
        if (this == obj) {
            stateSeed = (stateIndex + 45) % 128;
            stateSeed = (stateIndex + 7) % 128;
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            TimestampedRecord timestampedRecord = (TimestampedRecord) obj;
            boolean equals = getKey().equals(timestampedRecord.getKey());
            stateIndex = (stateSeed + 51) % 128;
            if (stateIndex % 2 != 0) {
                int i2 = 38 / 0;
            }
            return equals;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = 2 % 2;
        if (getData() != null) {
            stateIndex = (stateSeed + 3) % 128;
            return getKey().hashCode();
        }
        stateSeed = (stateIndex + 87) % 128;
        return 0;
    }

    private int compareByTimestamp(TimestampedRecord timestampedRecord) {
        int i = 2 % 2;
        long timestamp = getTimestamp();
        long otherTimestamp = timestampedRecord.getTimestamp();
        if (timestamp < otherTimestamp) {
            stateIndex = (stateSeed + 51) % 128;
            return -1;
        }
        if (timestamp == otherTimestamp) {
            stateIndex = (stateSeed + 71) % 128;
            return compareByPriority(timestampedRecord);
        }
        stateSeed = (stateIndex + 31) % 128;
        return 1;
    }

    private int compareByPriority(TimestampedRecord timestampedRecord) {
        int i = 2 % 2;
        stateIndex = (stateSeed + 47) % 128;
        long priority = getPriority();
        long otherPriority = timestampedRecord.getPriority();
        if (priority < otherPriority) {
            stateIndex = (stateSeed + 45) % 128;
            return -1;
        }
        if (priority == otherPriority) {
            stateSeed = (stateIndex + 3) % 128;
            return 0;
        }
        return 1;
    }

    // Rebuilds a string from a slice of the character table.
    private static String decodeString(boolean reverse, int[] params, String input) {
        String decoded;
        try {
            byte[] bytes = (byte[]) (input != null ? input.getBytes("ISO-8859-1") : input);
            synchronized (DecodeState.lock) {
                int offset = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] table = charTable;
                char[] chars = new char[length];
                System.arraycopy(table, offset, chars, 0, length);
                if (bytes != null) {
                    char[] unpacked = new char[length];
                    char previous = 0;
                    for (DecodeState.index = 0; DecodeState.index < length; DecodeState.index++) {
                        if (bytes[DecodeState.index] == 1) {
                            unpacked[DecodeState.index] = (char) ((chars[DecodeState.index] << 1) + 1 - previous);
                        } else {
                            unpacked[DecodeState.index] = (char) ((chars[DecodeState.index] << 1) - previous);
                        }
                        previous = unpacked[DecodeState.index];
                    }
                    chars = unpacked;
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    System.arraycopy(copy, 0, chars, length - rotation, rotation);
                    System.arraycopy(copy, rotation, chars, 0, length - rotation);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    for (DecodeState.index = 0; DecodeState.index < length; DecodeState.index++) {
                        reversed[DecodeState.index] = chars[(length - DecodeState.index) - 1];
                    }
                    chars = reversed;
                }
                if (shift > 0) {
                    for (DecodeState.index = 0; DecodeState.index < length; DecodeState.index++) {
                        chars[DecodeState.index] = (char) (chars[DecodeState.index] - params[2]);
                    }
                }
                decoded = new String(chars);
            }
            return decoded;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
