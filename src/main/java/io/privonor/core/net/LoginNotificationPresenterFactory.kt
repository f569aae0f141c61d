/*
 * Builds a new LoginNotificationPresenter on each call. Localization is read through .value at
 * call time, while config and notification are passed as held.
 */
package io.privonor.core.net

internal object LoginNotificationPresenterFactory : () -> LoginNotificationPresenter {
    override fun invoke(): LoginNotificationPresenter =
        LoginNotificationPresenter(
            localization = ServiceLocator.localization.value,
            configStateHolder = ServiceLocator.config,
            notification = ServiceLocator.notification
        )
}
