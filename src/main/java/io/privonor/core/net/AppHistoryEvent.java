/*
 * Holds one app-usage event (package, time, type code, event name, activity) and gives it an order
 * for sorting by time. compareTo orders by timestamp first, then by HashUtil.hashEventType of the
 * type code, then by package name, then by activity name. equals and hashCode use only timestamp,
 * package and type code, and toString turns the type code into a readable label.
 */
package io.privonor.core.net;

import io.privonor.sdk.internal.PrivonorUtils;

public final class AppHistoryEvent implements Comparable {
    public final String packageName;
    public final long timestampMillis;
    /**
     * Type code. toString names codes 1 to 5 and prints any other value as the text null.
     */
    public final int eventType;
    public final String eventName;
    public final String activityName;

    public AppHistoryEvent(String packageName, long timestampMillis, int eventType, String eventName, String activityName) {
        this.packageName = packageName;
        this.timestampMillis = timestampMillis;
        this.eventType = eventType;
        this.eventName = eventName;
        this.activityName = activityName;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        // The cast means comparing with any other class throws ClassCastException. packageName is
        // dereferenced here and in equals and hashCode, so it must be non-null.
        AppHistoryEvent other = (AppHistoryEvent) obj;
        long timestamp = this.timestampMillis;
        long otherTimestamp = other.timestampMillis;
        // Only equal times reach the tie-breakers; for example, times 1000 and 2000 skip straight
        // to the end and give -1.
        if (timestamp == otherTimestamp) {
            int hashedType = HashUtil.hashEventType(this.eventType);
            int otherHashedType = HashUtil.hashEventType(other.eventType);
            if (hashedType == otherHashedType) {
                if (this.packageName.equals(other.packageName)) {
                    String activity = this.activityName;
                    String otherActivity = other.activityName;
                    // A null activity sorts before any non-null one, and two nulls compare as
                    // equal.
                    if (activity == null || otherActivity == null) {
                        return (activity == null && otherActivity == null) ? 0 : activity == null ? -1 : 1;
                    }
                    return activity.compareTo(otherActivity);
                }
                return this.packageName.compareTo(other.packageName);
            }
            if (hashedType < otherHashedType) {
                return -1;
            }
            return hashedType == otherHashedType ? 0 : 1;
        }
        if (timestamp < otherTimestamp) {
            return -1;
        }
        return timestamp == otherTimestamp ? 0 : 1;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || AppHistoryEvent.class != obj.getClass()) {
            return false;
        }
        AppHistoryEvent other = (AppHistoryEvent) obj;
        // Event name and activity name are not compared, so two events that differ only in those
        // fields are equal.
        if (this.timestampMillis != other.timestampMillis || !this.packageName.equals(other.packageName)) {
            return false;
        }
        return this.eventType == other.eventType;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        long timestamp = this.timestampMillis;
        // Folds the 64-bit timestamp into an int by xoring its two halves, then mixes in the
        // package hash and the hashed type with factor 31; timestamp 5 gives ((5*31 +
        // packageHash)*31) + hashedType.
        return HashUtil.hashEventType(this.eventType) + ((this.packageName.hashCode() + (((int) (timestamp ^ (timestamp >>> 32))) * 31)) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        String typeName;
        int type = this.eventType;
        if (type == 1) {
            typeName = "IGNORE";
        } else if (type == 2) {
            typeName = "APP_TO_BACKGROUND_ANY";
        } else if (type == 3) {
            typeName = "APP_TO_BACKGROUND_MATCH_PACKAGE";
        } else if (type == 4) {
            typeName = "APP_TO_FOREGROUND";
        } else {
            typeName = type == 5 ? "APP_TO_FOREGROUND_NO_CLOSE" : "null";
        }
        StringBuilder sb = new StringBuilder("AppHistoryEvent{packageName='");
        sb.append(this.packageName);
        sb.append("', eventType=");
        sb.append(typeName);
        sb.append(", eventTimestampMillis=");
        // The timestamp is printed through PrivonorUtils.formatTimestamp instead of as raw
        // milliseconds.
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
