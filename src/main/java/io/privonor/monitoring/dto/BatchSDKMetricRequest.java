package io.privonor.monitoring.dto;

import com.squareup.moshi.Json;

import java.util.List;
import java.util.Map;

import io.privonor.monitoring.model.MetricRecord;

/**
 * The metrics posted to the backend, with the SDK's metadata.
 */
public final class BatchSDKMetricRequest {
    @Json(name = "Metadata")
    public final Map<String, String> metadata;
    @Json(name = "Metrics")
    public final List<MetricRecord> metrics;

    public BatchSDKMetricRequest(Map<String, String> metadata, List<MetricRecord> metrics) {
        this.metadata = metadata;
        this.metrics = metrics;
    }
}
