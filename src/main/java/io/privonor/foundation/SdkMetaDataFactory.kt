/*
 * Holds the logging metadata provider that SdkLogSender reads on each send.
 */
package io.privonor.foundation

import io.privonor.logging.SDKLoggingMetadataProvider

class SdkMetaDataFactory(val metadataProvider: SDKLoggingMetadataProvider)
