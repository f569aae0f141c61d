package io.privonor.core.net

/**
 * Holds the manifest meta-data parser for other components to read.
 */
internal class ManifestMetaData(internal val manifestParser: MetaDataHolder)
