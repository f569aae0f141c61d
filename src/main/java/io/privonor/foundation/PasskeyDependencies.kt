/*
 * Groups the JoHttp client with the monitoring metadata holder named labelFactory.
 */
package io.privonor.foundation

import io.privonor.johttp.JoHttp

internal class PasskeyDependencies(
    val joHttp: JoHttp,
    val labelFactory: MonitoringMetadataHolder
)
