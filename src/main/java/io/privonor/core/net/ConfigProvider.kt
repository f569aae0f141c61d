/*
 * Returns the service locator's playtimeNavigator value, typed only as Any, on every call.
 */
package io.privonor.core.net

object ConfigProvider : () -> Any {

    override fun invoke(): Any {
        return ServiceLocator.playtimeNavigator.value
    }
}
