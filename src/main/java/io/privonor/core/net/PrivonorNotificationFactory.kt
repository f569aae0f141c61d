package io.privonor.core.net

import io.privonor.utils.widget.notification.PrivonorNotification

/**
 * Every call builds a new PrivonorNotification. The shared executor scope is created on the first
 * call.
 */
internal class PrivonorNotificationFactory : () -> PrivonorNotification {
    override fun invoke(): PrivonorNotification {
        return PrivonorNotification(
            IoExecutors.executorScope.value,
            ServiceLocator.imageLoader
        )
    }

    companion object {
        val instance = PrivonorNotificationFactory()
    }
}
