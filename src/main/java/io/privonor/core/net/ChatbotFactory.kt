package io.privonor.core.net

/**
 * Each call builds a new presenter from the service locator's current instances.
 */
object ChatbotFactory : () -> LoginNotificationPresenter {
    override fun invoke(): LoginNotificationPresenter =
        LoginNotificationPresenter(
            localization = ServiceLocator.localization,
            config = ServiceLocator.config,
            notification = ServiceLocator.notification
        )
}
