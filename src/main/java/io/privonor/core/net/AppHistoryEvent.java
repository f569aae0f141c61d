package io.privonor.core.net;

import io.privonor.logger.LogTag;
import io.privonor.sdk.internal.PrivonorUtils;

/**
 * Orders events by timestamp, then by hashed event type, then by package name, then by activity
 * name. packageName must be non-null because equals, hashCode and compareTo all call it directly.
 */
public final class AppHistoryEvent implements Comparable {
    public final String packageName;
    public final long timestampMillis;
    public final int eventType;
    public final String eventName;
    public final String activityName;

    public AppHistoryEvent(String str, long j, int i, String str2, String str3) {
        this.packageName = str;
        this.timestampMillis = j;
        this.eventType = i;
        this.eventName = str2;
        this.activityName = str3;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        AppHistoryEvent appHistoryEvent2 = (AppHistoryEvent) obj;
        long j = this.timestampMillis;
        long j2 = appHistoryEvent2.timestampMillis;
        if (j == j2) {
            // Event types are compared by their hashed values, not their raw ints.
            int iHashEventType = HashUtil.hashEventType(this.eventType);
            int iHashEventType2 = HashUtil.hashEventType(appHistoryEvent2.eventType);
            if (iHashEventType == iHashEventType2) {
                if (this.packageName.equals(appHistoryEvent2.packageName)) {
                    String str = this.activityName;
                    String str2 = appHistoryEvent2.activityName;
                    LogTag logTag = PrivonorUtils.logTag;
                    if (str == null || str2 == null) {
                        // A null activity sorts before any non-null one, and two nulls compare
                        // equal.
                        return (str == null && str2 == null) ? 0 : str == null ? -1 : 1;
                    }
                    return str.compareTo(str2);
                }
                return this.packageName.compareTo(appHistoryEvent2.packageName);
            }
            LogTag logTag2 = PrivonorUtils.logTag;
            if (iHashEventType < iHashEventType2) {
                return -1;
            }
            return iHashEventType == iHashEventType2 ? 0 : 1;
        }
        LogTag logTag3 = PrivonorUtils.logTag;
        if (j < j2) {
            return -1;
        }
        return j == j2 ? 0 : 1;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || AppHistoryEvent.class != obj.getClass()) {
            return false;
        }
        AppHistoryEvent appHistoryEvent = (AppHistoryEvent) obj;
        if (this.timestampMillis != appHistoryEvent.timestampMillis || !this.packageName.equals(appHistoryEvent.packageName)) {
            return false;
        }
        return this.eventType == appHistoryEvent.eventType;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        long j = this.timestampMillis;
        // Folds the 64-bit timestamp into 32 bits by XOR-ing its two halves, then combines it with
        // the package hash and the hashed event type using multiplier 31.
        return HashUtil.hashEventType(this.eventType) + ((this.packageName.hashCode() + (((int) (j ^ (j >>> 32))) * 31)) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        String str;
        int i = this.eventType;
        if (i == 1) {
            str = "IGNORE";
        } else if (i == 2) {
            str = "APP_TO_BACKGROUND_ANY";
        } else if (i == 3) {
            str = "APP_TO_BACKGROUND_MATCH_PACKAGE";
        } else if (i == 4) {
            str = "APP_TO_FOREGROUND";
        } else {
            // Any type outside 1 to 5 prints as "null".
            str = i == 5 ? "APP_TO_FOREGROUND_NO_CLOSE" : "null";
        }
        StringBuilder sb = new StringBuilder("AppHistoryEvent{packageName='");
        sb.append(this.packageName);
        sb.append("', eventType=");
        sb.append(str);
        sb.append(", eventTimestampMillis=");
        sb.append(PrivonorUtils.formatTimestamp(this.timestampMillis));
        sb.append(", activityName=");
        sb.append(this.activityName);
        sb.append(", eventName='");
        sb.append(this.eventName);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
