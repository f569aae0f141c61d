/*
 * Returns ServiceRegistry's lazily held CoreService on each call instead of building one.
 */
package io.privonor.core.net

object CoreServiceProvider : () -> CoreService {
    override fun invoke(): CoreService {
        return ServiceRegistry.coreService.value
    }
}
