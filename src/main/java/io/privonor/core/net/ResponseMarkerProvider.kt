package io.privonor.core.net

/**
 * Returns the shared ResponseMarker held by the ServiceLocator instead of creating one.
 */
internal object ResponseMarkerProvider : () -> ResponseMarker{

    override fun invoke(): ResponseMarker = ServiceLocator.responseMarker
}
