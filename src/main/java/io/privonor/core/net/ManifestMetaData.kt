/*
 * Wraps one MetaDataHolder, exposed as manifestParser, with no further behaviour.
 */
package io.privonor.core.net

class ManifestMetaData(val manifestParser: MetaDataHolder)
