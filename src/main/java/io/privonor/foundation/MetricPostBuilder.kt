/*
 * Sets the metric batch as the JSON body of a POST builder, then lets mpb act on the same builder
 * after the body is in place.
 */
package io.privonor.foundation

import io.privonor.johttp.Request
import io.privonor.monitoring.dto.BatchSDKMetricRequest

internal class MetricPostBuilder(
    val mpb: NoOpPostBuilder,
    val request: BatchSDKMetricRequest
) : (Request.PostBuilder) -> Unit {
    override fun invoke(builder: Request.PostBuilder) {
        builder.body { json(request, BatchSDKMetricRequest::class.java) }
        mpb.invoke(builder)
    }
}
