package io.privonor.monitoring.model;

import com.squareup.moshi.Json;

import io.privonor.utils.Time;

/**
 * One measured SDK call, kept in the metrics cache until it is sent.
 */
public final class MetricRecord {
    @Json(name = "ID")
    public final String id;
    @Json(name = "MetricName")
    public final String metricName;
    @Json(name = "DurationNs")
    public final long elapsedNanos;
    @Json(name = "IsError")
    public final boolean isError;
    @Json(name = "Timestamp")
    public final Time timestamp;

    public MetricRecord(String id, String metricName, long elapsedNanos, boolean isError, Time timestamp) {
        this.id = id;
        this.metricName = metricName;
        this.elapsedNanos = elapsedNanos;
        this.isError = isError;
        this.timestamp = timestamp;
    }
}
